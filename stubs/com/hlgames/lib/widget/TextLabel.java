// Stand-in for the game framework's component name com.hlgames.lib.widget.TextLabel: the one graphic component class (root com.hlgames.lib.ui.SpriteWidget).
package com.hlgames.lib.widget;

public class TextLabel extends com.hlgames.lib.view.Label {
}
