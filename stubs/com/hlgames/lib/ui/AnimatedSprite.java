// Stand-in for the game framework's component name com.hlgames.lib.ui.AnimatedSprite: the one graphic component class (root com.hlgames.lib.ui.SpriteWidget).
package com.hlgames.lib.ui;

public class AnimatedSprite extends com.hlgames.lib.ui.AnimationDrawable {
}
