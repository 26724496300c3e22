// Stand-in for the game framework's component name com.hlgames.lib.ui.AnimationDrawable: the one graphic component class (root com.hlgames.lib.ui.SpriteWidget).
package com.hlgames.lib.ui;

public class AnimationDrawable extends com.hlgames.lib.ui.AnimatedGraphic {
}
