/*
 * Counts a shown score up from 0 to a final score, one step per draw: onLoaded takes the final
 * value from GameScene, TableScreen or SnookerGameScreen, checked in that order, and draw adds the
 * step, clamps at the limit and writes the result to the yourscore2 label.
 */
package com.LandaRa.puzzle.snooker.ball;

import com.LandaRa.puzzle.snooker.game.GameScene;
import com.LandaRa.puzzle.snooker.game.SnookerGameScreen;
import com.LandaRa.puzzle.snooker.game.TableScreen;
import com.LandaRa.puzzle.snooker.scene.MenuController;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.hlgames.lib.form.Form;
import com.hlgames.lib.ui.Label;
import com.hlgames.lib.ui.Widget;

public final class ChallengeScoreTicker extends Form {

	int score = 0; // 当前分数
	/**
	 * Divisor for the step, so the count ends within at most 150 draws.
	 */
	double unitSize = 150; // 单位分数

	int step = 0;
	int limit = 0;

	public ChallengeScoreTicker(Widget parent) {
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

		if (GameScene.gameStarted) {
			// Example: score 1000 gives 1000 / 150 + 1 = 7.67, cast to 7, so 1000 is reached after
			// 143 draws.
			step = (int) (GameScene.score / unitSize + 1.0);
			limit = GameScene.score;
		} else if (TableScreen.initialized) {
			step = (int) (TableScreen.score / unitSize + 1.0);
			limit = TableScreen.score;
		} else if (SnookerGameScreen.active) {
			step = (int) (SnookerGameScreen.challengeScore / unitSize + 1.0);
			limit = SnookerGameScreen.challengeScore;
		}

		
	}

	@Override
	public final void draw(SpriteBatch batch, float alpha, float delta) {
		super.draw(batch, alpha, delta);

		score = score + step;
		// A score of 0 still gives step 1, and this clamp keeps the label at 0.
		if (score > limit) {
			score = limit;
		}
		((Label) findChild("yourscore2").graphic).setText(String.valueOf(score));
	}

}
