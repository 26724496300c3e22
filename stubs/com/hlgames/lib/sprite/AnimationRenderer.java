// Stand-in for the game framework's component name com.hlgames.lib.sprite.AnimationRenderer: the one graphic component class (root com.hlgames.lib.ui.SpriteWidget).
package com.hlgames.lib.sprite;

public class AnimationRenderer extends com.hlgames.lib.sprite.SpriteAnimation {
}
