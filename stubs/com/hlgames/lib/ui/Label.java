// Stand-in for the game framework's component name com.hlgames.lib.ui.Label: the one graphic component class (root com.hlgames.lib.ui.SpriteWidget).
package com.hlgames.lib.ui;

public class Label extends com.hlgames.lib.ui.TextComponent {
}
