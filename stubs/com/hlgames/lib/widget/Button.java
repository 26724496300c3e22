// Stand-in for the game framework's container node com.hlgames.lib.widget.Button.
package com.hlgames.lib.widget;

public class Button extends com.hlgames.lib.ui.UiNode {
	public Button(com.hlgames.lib.widget.Widget parent) {
		super(parent);
	}
}
