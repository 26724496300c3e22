// Stand-in for the game framework's component name com.hlgames.lib.ui.TextComponent: the one graphic component class (root com.hlgames.lib.ui.SpriteWidget).
package com.hlgames.lib.ui;

public class TextComponent extends com.hlgames.lib.ui.TextGraphic {
}
