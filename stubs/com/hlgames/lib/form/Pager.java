// Stand-in for the game framework's container node com.hlgames.lib.form.Pager.
package com.hlgames.lib.form;

public class Pager extends com.hlgames.lib.ui.UiNode {
	public Pager(com.hlgames.lib.widget.Widget parent) {
		super(parent);
	}
}
