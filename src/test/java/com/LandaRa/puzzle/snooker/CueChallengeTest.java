package com.LandaRa.puzzle.snooker;

import static org.junit.Assert.assertEquals;

import com.LandaRa.puzzle.snooker.ball.Ball;
import com.LandaRa.puzzle.snooker.ball.GameStorage;
import com.LandaRa.puzzle.snooker.game.TableScreen;
import com.hlgames.lib.storage.Storage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cue challenge with limited shots (challengemode2, game/TableScreen), played from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class CueChallengeTest {
	static String text(String node) {
		return Play.top().findChild(node).graphic.text;
	}

	/** Sets a ball at rest in the top left corner of the cushions, where that pocket takes it. */
	static void pot(Ball b) {
		b.x = 110;
		b.y = 60;
	}

	static Ball ball(int kind) {
		return Play.ball(TableScreen.balls, TableScreen.cueBall, kind);
	}

	/** Main menu -> challenge select -> limited shots -> item select -> start; waits out the banners. */
	static void firstRound() {
		TableScreen.levelIndex = -1; // statics outlive a test: the first round again
		TableScreen.challengeRound = 0;
		Modes.none();
		Play.start();
		Play.tap("challenge");
		Play.tap("cue");
		Play.tap("start");
		Play.idle(4000);
		assertEquals(4, Play.topId());
	}

	/** A shot from the power bar (round 1's cue ball, aimed right, touches nothing), then the time it takes to stop. */
	static void shoot() {
		Play.tap(45, 190);
		Play.idle(8000);
	}

	@Test
	public void roundWonThenOneLostAfterAContinueAndTheBestIsKept() {
		firstRound();
		GameStorage.setGold(80);
		assertEquals("1", text("challeng2round"));
		pot(ball(3)); // round 1 asks for the black
		shoot();
		assertEquals(7, Play.topId());
		assertEquals("100", text("bestscore2"));
		TableScreen.levelIndex = 2; // the next round is row 4, which offers a continue
		Play.tap("comnext2");
		Play.tap("start");
		Play.idle(4000);
		assertEquals("2", text("challeng2round"));
		assertEquals("5", text("getballs"));
		TableScreen.getBalls = 1;
		shoot();
		assertEquals(23, Play.topId());
		Play.tap("continue");
		assertEquals(4, Play.topId());
		assertEquals(30, GameStorage.gold);
		assertEquals(5, TableScreen.getBalls);
		TableScreen.getBalls = 1;
		TableScreen.score = 150; // above the best so far
		shoot();
		Play.tap("continue"); // 30 gold is not enough
		assertEquals(27, Play.topId());
		Play.tap("ok");
		assertEquals(8, Play.topId());
		assertEquals("150", text("cueoutbestscore"));
		Play.tap("back");
		assertEquals(3, Play.topId());
		GameStorage.comboScore = 0;
		Play.start(); // the next time the game runs
		assertEquals(150, GameStorage.comboScore);
	}

	@Test
	public void aMissCostsTwoShotsAndARunOfPotsGivesOneBack() {
		firstRound();
		shoot();
		assertEquals(3, TableScreen.getBalls);
		for (int kind = 1, i = 0; i < 5; i++) { // five pots in a row, none of them the black
			pot(ball(ball(kind) == null ? ++kind : kind));
			Play.idle(1500);
		}
		assertEquals(4, TableScreen.getBalls);
		Play.tap("pause");
		Play.tap("quit");
		assertEquals(3, Play.topId());
	}

	/** A timed round lost to the clock, Retry, then Back from the item select: a later cue-round win ends in its own result. */
	@Test
	public void backFromTheItemSelectLeavesTheTimedMode() {
		TimedChallengeTest.firstRound();
		com.LandaRa.puzzle.snooker.game.SnookerGameScreen.remainingTime = 100;
		Play.idle(3000);
		assertEquals(29, Play.topId()); // row 1 offers no continue
		Play.tap("retry");
		Play.tap("back");
		assertEquals(3, Play.topId());
		TableScreen.levelIndex = -1;
		TableScreen.challengeRound = 0;
		Play.tap("cue");
		Play.tap("start");
		Play.idle(4000);
		pot(ball(3));
		shoot();
		assertEquals(7, Play.topId());
		assertEquals(100, Storage.getShort("c_c_s"));
		assertEquals(0, Storage.getShort("c_t_s"));
		Play.tap("back");
	}
}
