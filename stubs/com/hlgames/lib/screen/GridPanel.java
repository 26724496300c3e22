// Stand-in for the game framework's grid of pages (com.hlgames.lib.screen.GridPanel): the pager under another name.
package com.hlgames.lib.screen;

import com.hlgames.lib.widget.Widget;

public class GridPanel extends com.hlgames.lib.form.Pager {
	public GridPanel(Widget parent) {
		super(parent);
	}

	public void setGrid(int cols, int rows, int hgap, int vgap) {
		setLayout(cols, rows, hgap, vgap);
	}

	public void setListener(com.hlgames.lib.ui.PageListener pageListener) {
		setPageListener(pageListener);
	}
}
