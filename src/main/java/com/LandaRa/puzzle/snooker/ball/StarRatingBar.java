/*
 * Star rating bar with three stars. layoutStars spaces the stars across the width, and selectStep
 * lowers SnookerTableScreen.rewardTier from 3 while greying a star and moving the bar. draw paints
 * the clipped bar, then the frame, then the stars. onCreate must run first, since every other
 * method uses the children it looks up.
 */
package com.LandaRa.puzzle.snooker.ball;

import com.LandaRa.puzzle.snooker.game2.SnookerTableScreen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.hlgames.lib.Clip;
import com.hlgames.lib.ui.AnimationDrawable;
import com.hlgames.lib.ui.Widget;

public final class StarRatingBar extends Widget {

	Widget bar = null, star0 = null, star1 = null, star2 = null;

	/**
	 * Fractions of the width where the star centres go, filled by layoutStars.
	 */
	float fraction0 = 0, fraction1 = 0, fraction2 = 0;

	private int lastStep = 0;

	public StarRatingBar(Widget parent) {
		super(parent);
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		this.bar = find("bar");
		this.star0 = find("star0");
		this.star1 = find("star1");
		this.star2 = find("star2");
		((AnimationDrawable) find("star0").drawable).setFrames((byte) 4, new short[]{1});
		((AnimationDrawable) find("star1").drawable).setFrames((byte) 4, new short[]{1});
		((AnimationDrawable) find("star2").drawable).setFrames((byte) 4, new short[]{1});
		// All stars start on frame 1 and the bar at 0,0, which is the state step 0 leaves
		// unchanged.
		this.bar.setPosition(0, 0);
	}

	public final void selectStep(int step) {
		// Each step changes only its own star. Earlier stars stay on frame 0 only if the lower
		// steps were called before.
		if (step == 0) {
			SnookerTableScreen.rewardTier = 3;
		} else if (step == 1) {
			SnookerTableScreen.rewardTier = 2;
			((AnimationDrawable) this.star2.drawable).setFrames((byte) 4, new short[]{0});
			// The bar's x becomes star1's centre minus this widget's width: centre 200 and width
			// 300 give -100.
			this.bar.setPosition(this.star1.getCenterX() - this.width, this.bar.y);
		} else if (step == 2) {
			SnookerTableScreen.rewardTier = 1;
			((AnimationDrawable) this.star1.drawable).setFrames((byte) 4, new short[]{0});
			this.bar.setPosition(this.star0.getCenterX() - this.width, this.bar.y);
		} else if (step > 2) {
			SnookerTableScreen.rewardTier = 0;
			((AnimationDrawable) this.star0.drawable).setFrames((byte) 4, new short[]{0});
			this.bar.setPosition(this.width, this.bar.y);
		}
	}

	@Override
	public void draw(SpriteBatch batch, float wx, float wy) {
		Clip.begin(batch, x, y, width, height);
		this.bar.draw(batch, x + this.bar.x, y + this.bar.y);
		Clip.end(batch);
		this.drawable.draw(batch, wx, wy);
		this.star0.draw(batch, x + this.star0.x, y + this.star0.y);
		this.star1.draw(batch, x + this.star1.x, y + this.star1.y);
		this.star2.draw(batch, x + this.star2.x, y + this.star2.y);
	}

	public final void layoutStars() {
		// With width 300, the star centres land at 100, 200 and 300. Each star is shifted left by
		// half its own width.
		this.fraction0 = (float) 5 / 15;
		this.fraction1 = (float) 10 / 15;
		this.fraction2 = (float) 15 / 15;

		this.star0.setPosition(this.fraction0 * this.width - this.star0.width / 2,
				this.star0.y);
		this.star1.setPosition(this.fraction1 * this.width - this.star1.width / 2,
				this.star1.y);
		this.star2.setPosition(this.fraction2 * this.width - this.star2.width / 2,
				this.star2.y);
	}
}
