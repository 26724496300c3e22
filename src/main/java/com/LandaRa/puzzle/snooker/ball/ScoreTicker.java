/*
 * Counts a shown total up from 0, adding step on each draw and clamping at limit; onLoaded takes
 * the total from GameScreen, SnookerTableScreen or SnookerGameScreen, the first whose loaded flag
 * is set.
 */
package com.LandaRa.puzzle.snooker.ball;

import com.LandaRa.puzzle.snooker.game2.GameScreen;
import com.LandaRa.puzzle.snooker.game2.SnookerGameScreen;
import com.LandaRa.puzzle.snooker.game2.SnookerTableScreen;
import com.LandaRa.puzzle.snooker.scene.MenuController;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.hlgames.lib.form.Form;
import com.hlgames.lib.ui.Label;
import com.hlgames.lib.ui.Widget;

/**
 * Same count-up as ChallengeScoreTicker, but it reads scores from the game2 screens and writes to the
 * "yourscore" label.
 */
public final class ScoreTicker extends Form {

	int score = 0; // 当前分数
	double unitSize = 150; // 单位分数

	int step = 0;
	int limit = 0;

	public ScoreTicker(Widget parent) {
		super(parent);
	}

	@Override
	public final Widget hit(float x, float y) {
		Widget hitWidget = super.hit(x, y);
		if (hitWidget == null)
			MenuController.spawnEffect(this, x, y);
		return hitWidget;
	}

	@Override
	protected final void onLoaded() {
		super.onLoaded();

		// With none of the flags set, step and limit stay 0 and the label stays at 0.
		if (GameScreen.levelLoaded) {
			// Example: total 450 gives 450 / 150 + 1 = 4, reached after 113 draws.
			step = (int) (GameScreen.totalScore / unitSize + 1.0);
			limit = GameScreen.totalScore;
		} else if(SnookerTableScreen.levelLoaded) {
			step = (int) (SnookerTableScreen.score / unitSize + 1.0);
			limit = SnookerTableScreen.score;
		}else if(SnookerGameScreen.loaded) {
			step = (int) (SnookerGameScreen.score / unitSize + 1.0);
			limit = SnookerGameScreen.score;
		}

	}

	@Override
	public final void draw(SpriteBatch batch, float alpha, float delta) {
		super.draw(batch, alpha, delta);

		// Before onLoaded runs, step and limit are 0, so draw only writes 0.
		score = score + step;
		if (score > limit) {
			score = limit;
		}
		((Label) findChild("yourscore").graphic).setText("" + score);
	}

}
