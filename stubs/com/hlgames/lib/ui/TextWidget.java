// Stand-in for the game framework's component name com.hlgames.lib.ui.TextWidget: the one graphic component class (root com.hlgames.lib.ui.SpriteWidget).
package com.hlgames.lib.ui;

public class TextWidget extends com.hlgames.lib.sprite.AnimationRenderer {
}
