// Stand-in for the game framework's container node com.hlgames.lib.ui.PageView.
package com.hlgames.lib.ui;

public class PageView extends com.hlgames.lib.ui.UiNode {
	public PageView(com.hlgames.lib.widget.Widget parent) {
		super(parent);
	}
}
