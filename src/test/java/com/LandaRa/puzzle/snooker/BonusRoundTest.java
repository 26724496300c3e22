package com.LandaRa.puzzle.snooker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.LandaRa.puzzle.snooker.ball.Ball;
import com.LandaRa.puzzle.snooker.ball.CueArm;
import com.LandaRa.puzzle.snooker.ball.GameStorage;
import com.LandaRa.puzzle.snooker.ball.ItemIcon;
import com.LandaRa.puzzle.snooker.game2.GameScreen;
import com.LandaRa.puzzle.snooker.game2.SnookerGame;
import com.hlgames.lib.form.FormManager;
import com.hlgames.lib.storage.Storage;
import com.hlgames.lib.widget.Widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 30-second bonus round (game2/SnookerGame on "challengmode") after a three-star clear of set 1. */
@RunWith(RobolectricTestRunner.class)
public class BonusRoundTest {
	/** Level 1 of set 1 cleared with three stars; the bonus round under way. */
	static SnookerGame open() {
		Set1Test.playLevelOneFromTheStart();
		Set1Test.shoot(250);
		GameScreen.totalScore = 4000;
		Set1Test.pot(Set1Test.ball(3), Set1Test.pocket("hole0", -1));
		Play.idle(3000);
		assertEquals(5, Play.topId());
		SnookerGame round = (SnookerGame) Play.top();
		Play.idle(4000);
		assertEquals(3, round.state);
		return round;
	}

	@Test
	public void threeStarClearPlaysTheBonusRoundThenTheResult() {
		SnookerGame round = open();

		Ball red = (Ball) SnookerGame.balls.get(SnookerGame.balls.get(0) == SnookerGame.cueBall ? 1 : 0);
		ItemIcon hole0 = (ItemIcon) SnookerGame.pockets.get(0);
		red.setPosition(hole0.x + 48, hole0.y + 48);
		red.velocityX = red.velocityY = -3;
		Play.idle(2500);
		assertEquals(10, GameStorage.gold);
		assertEquals(10, Storage.getLong("p_g_c"));
		assertFalse(round.findChild("hole0").visible);

		Play.idle(30000);
		assertEquals("00", round.findChild("second").graphic.text);
		int results = 0;
		for (Widget f : FormManager.forms)
			results += f.formId == 6 ? 1 : 0;
		assertEquals("one result form", 1, results);
		assertEquals(6, Play.topId());
		assertEquals(3, GameStorage.layout1[0][0]);
	}

	/** The cue ball shot at a pocket with no ball in its way goes down, a foul. */
	@Test
	public void theCueBallShotIntoAPocketGoesDown() {
		open();
		ItemIcon hole0 = (ItemIcon) SnookerGame.pockets.get(0);
		SnookerGame.cueBall.setPosition(hole0.x + 60, hole0.y + 60);
		CueArm.angleDegrees = 45; // the shot runs up and left, at the pocket
		Play.idle(100);
		Play.tap(45, 190);
		Play.idle(2000);
		assertTrue(SnookerGame.pendingFoul);
	}
}
