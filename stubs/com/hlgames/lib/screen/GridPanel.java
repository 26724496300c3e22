// Stand-in for the game framework's container node com.hlgames.lib.screen.GridPanel.
package com.hlgames.lib.screen;

public class GridPanel extends com.hlgames.lib.ui.UiNode {
	public GridPanel(com.hlgames.lib.widget.Widget parent) {
		super(parent);
	}
}
