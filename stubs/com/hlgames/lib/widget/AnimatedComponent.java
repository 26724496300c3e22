// Stand-in for the game framework's component name com.hlgames.lib.widget.AnimatedComponent: the one graphic component class (root com.hlgames.lib.ui.SpriteWidget).
package com.hlgames.lib.widget;

public class AnimatedComponent extends com.hlgames.lib.widget.AnimatedSprite {
}
