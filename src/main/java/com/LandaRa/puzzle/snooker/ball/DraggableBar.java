/*
 * Makes child "ba" a bar that follows vertical drags. On creation it sits one bar height below
 * this widget's origin. Each frame it is drawn clipped to this widget's rectangle, then covered by
 * the widget's own drawable.
 */
package com.LandaRa.puzzle.snooker.ball;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.hlgames.lib.Clip;
import com.hlgames.lib.ui.Widget;

public final class DraggableBar extends Widget {

    private Widget bar;

	public DraggableBar(Widget parent) {
		super(parent);
	}

	@Override
	protected final void onCreate() {
		super.onCreate();

		this.bar = find("ba");
		this.bar.setPosition(this.bar.x, -this.bar.height);

	}

	@Override
	public void draw(SpriteBatch batch, float wx, float wy) {
        if (this.bar.isVisible()) {
            Clip.begin(batch, x, y, x + this.width, y + this.height);
            this.bar.drawable.draw(batch, x + this.bar.x, y + this.bar.y);
            Clip.end(batch);
        }

        // The frame is drawn after the clipped bar so it paints over it. Its position is cast to
        // int.
        this.drawable.draw(batch, (int) this.x, (int) this.y);
	}
	
	@Override
	public final boolean touchDragged(float wx, float wy) {
		// The bar's top follows the drag: with y=100, bar height 40 and wy=150, bar.y becomes 10,
		// so its top is 50 above the origin.
		this.bar.setPosition(this.bar.x, wy - this.y - this.bar.height);
		return true;
	}
}
