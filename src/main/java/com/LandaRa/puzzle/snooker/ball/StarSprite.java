/*
 * Widget showing frame 0 of the wujiaoxing graphic at (x, y), sized to that frame. A failed frame
 * lookup prints its stack trace and leaves any size not yet read at 0. equals compares only the x
 * position.
 */
package com.LandaRa.puzzle.snooker.ball;

import com.hlgames.lib.ui.AnimatedSprite;
import com.hlgames.lib.ui.GraphicLoader;
import com.hlgames.lib.ui.Widget;

public final  class StarSprite extends Widget {

	private int width = 0;
	private int height = 0;
	
	public StarSprite(Widget parent, float x, float y) {
		super(parent);
		setGraphic(GraphicLoader
				.load("wujiaoxing", (short) 0));
		setPosition(x, y);
		try {
			if (this.width == 0) {
				this.width = ((AnimatedSprite) this.graphic).frames
						.getFrame(0, false)
						.getWidth();
			}
			if (this.height == 0) {
				this.height = ((AnimatedSprite) this.graphic).frames
						.getFrame(0, false)
						.getHeight();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		setSize(this.width, this.height);
	}

	@Override
	public final boolean equals(Object other) {
		return ((StarSprite) other).x == this.x;
	}

}
