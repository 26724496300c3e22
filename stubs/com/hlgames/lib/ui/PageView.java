// Stand-in for the game framework's page view (com.hlgames.lib.ui.PageView): the pager under another name.
package com.hlgames.lib.ui;

import com.hlgames.lib.widget.Widget;

public class PageView extends com.hlgames.lib.form.Pager {
	public PageView(Widget parent) {
		super(parent);
	}

	public void layout(int cols, int rows, int hgap, int vgap) {
		setLayout(cols, rows, hgap, vgap);
	}
}
