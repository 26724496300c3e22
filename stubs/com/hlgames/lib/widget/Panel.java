// Stand-in for the game framework's container node com.hlgames.lib.widget.Panel.
package com.hlgames.lib.widget;

public class Panel extends com.hlgames.lib.ui.UiNode {
	public Panel(com.hlgames.lib.widget.Widget parent) {
		super(parent);
	}
}
