// Stand-in for the game framework's scrolling list (com.hlgames.lib.scene.ListLayer): rows shown inside a block,
// scrolled by a vertical drag.
package com.hlgames.lib.scene;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.hlgames.lib.Clip;
import com.hlgames.lib.widget.Widget;

public class ListLayer extends com.hlgames.lib.ui.UiNode {
	public float scroll;

	public ListLayer(Widget parent) {
		super(parent);
	}

	/** Takes the place and size of the block the rows show in. */
	public void setBlock(Widget block) {
		setPosition(block.x, block.y);
		setSize(block.width, block.height);
	}

	public void addItem(Widget item) {
		addChild(item);
	}

	/** Keeps the scroll within the rows. */
	public void refresh(boolean... rows) {
		float bottom = 0;
		for (Widget c : children)
			bottom = Math.max(bottom, c.y + c.height);
		scroll = Math.max(Math.min(0, height - bottom), Math.min(0, scroll));
	}

	public void scrollBy(float dy) {
		scroll += dy;
		refresh();
	}

	@Override
	public float childOffsetY() {
		return scroll;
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
