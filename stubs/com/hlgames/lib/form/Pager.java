// Stand-in for the game framework's pager (com.hlgames.lib.form.Pager): lays its children out in pages of a grid
// inside a viewport, shows one page at a time (a horizontal swipe turns it) and tells its listener.
package com.hlgames.lib.form;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.hlgames.lib.Clip;
import com.hlgames.lib.widget.Widget;

public class Pager extends com.hlgames.lib.ui.UiNode {
	public int page, pages = 1;
	private Object listener;

	public Pager(Widget parent) {
		super(parent);
	}

	/** Takes the place and size of a node as the visible page. */
	public void setViewport(Widget view) {
		setPosition(view.x, view.y);
		setSize(view.width, view.height);
	}

	/** Places the children, in order, cols x rows to a page with the gaps between them; pages lie side by side. */
	public void setLayout(int cols, int rows, int hgap, int vgap) {
		int per = Math.max(1, cols * rows);
		for (int i = 0; i < children.size(); i++) {
			Widget c = children.get(i);
			int k = i % per;
			c.setPosition((i / per) * width + (k % cols) * (c.width + hgap), (k / cols) * (c.height + vgap));
		}
		pages = Math.max(1, (children.size() + per - 1) / per);
		setPage(Math.min(page, pages - 1));
	}

	/** listener: a form.PageListener or ui.PageListener. */
	public void setPageListener(Object pageListener) {
		listener = pageListener;
	}

	public void setPage(int p) {
		page = Math.max(0, Math.min(pages - 1, p));
		if (listener instanceof PageListener)
			((PageListener) listener).onPageChanged(page);
		else if (listener instanceof com.hlgames.lib.ui.PageListener)
			((com.hlgames.lib.ui.PageListener) listener).onPageChanged(page);
	}

	@Override
	public float childOffsetX() {
		return -page * width;
	}

	@Override
	public void draw(SpriteBatch batch, float x, float y) {
		Clip.begin(batch, x, y, width, height);
		super.draw(batch, x, y);
		Clip.end(batch);
	}

	@Override
	public Widget hitChild(float px, float py) {
		return contains(px, py) ? super.hitChild(px, py) : null;
	}
}
