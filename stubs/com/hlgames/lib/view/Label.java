// Stand-in for the game framework's component name com.hlgames.lib.view.Label: the one graphic component class (root com.hlgames.lib.ui.SpriteWidget).
package com.hlgames.lib.view;

public class Label extends com.hlgames.lib.ui.Label {
}
