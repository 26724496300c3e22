// Stand-in for the game framework's component name com.hlgames.lib.sprite.SpriteAnimation: the one graphic component class (root com.hlgames.lib.ui.SpriteWidget).
package com.hlgames.lib.sprite;

public class SpriteAnimation extends com.hlgames.lib.sprite.Animator {
}
