// Stand-in for the game framework's component name com.hlgames.lib.widget.TextComponent: the one graphic component class (root com.hlgames.lib.ui.SpriteWidget).
package com.hlgames.lib.widget;

public class TextComponent extends com.hlgames.lib.widget.TextLabel {
}
