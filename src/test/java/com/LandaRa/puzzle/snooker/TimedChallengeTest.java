package com.LandaRa.puzzle.snooker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.LandaRa.puzzle.snooker.ball.Ball;
import com.LandaRa.puzzle.snooker.ball.CueArm;
import com.LandaRa.puzzle.snooker.ball.GameStorage;
import com.LandaRa.puzzle.snooker.game.SnookerGameScreen;
import com.hlgames.lib.platform.SoundManager;
import com.hlgames.lib.storage.Storage;
import com.hlsdk.utils.TimerManager;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The timed challenge (challengmode, game/SnookerGameScreen), played from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class TimedChallengeTest {
	static String text(String node) {
		return Play.top().findChild(node).graphic.text;
	}

	/** Sets a ball at rest in a corner of the cushions, where that corner's pocket takes it: 0 top left, 1 top right, 3 bottom right. */
	static void toCorner(Ball b, int corner) {
		b.x = corner % 2 == 0 ? 110 : 744 - b.width;
		b.y = corner < 2 ? 60 : 420 - b.height;
	}

	static Ball ball(int kind) {
		return Play.ball(SnookerGameScreen.balls, SnookerGameScreen.cueBall, kind);
	}

	/** Main menu -> challenge select -> timed -> item select -> start; waits out the banners. */
	static void firstRound() {
		round(-1); // statics outlive a test: the first round again
	}

	/** As firstRound, on the level row after that levelNumber. */
	static void round(int levelNumber) {
		SnookerGameScreen.levelNumber = levelNumber;
		SnookerGameScreen.challengeLevel = 0;
		SnookerGameScreen.loopLevels = true;
		Modes.none();
		Play.start();
		Play.tap("challenge");
		Play.tap("timed");
		Play.tap("start");
		Play.idle(4000);
		assertEquals(5, Play.topId());
	}

	@Test
	public void roundWonThenOneLostToTheClockAfterAContinue() {
		firstRound();
		GameStorage.setGold(80);
		assertEquals("1", text("challenground"));
		Play.tap(45, 190); // a shot from the power bar
		toCorner(ball(3), 0); // round 1 asks for the black
		Play.idle(8000); // the result shows once every ball is at rest
		assertEquals(7, Play.topId());
		assertEquals("100", text("bestscore2"));
		assertEquals(100, Storage.getShort("c_t_s"));
		assertEquals(SnookerGameScreen.totalTime, Storage.getInt("c_t")); // the first round time is kept
		SnookerGameScreen.levelNumber = 2; // the next round is row 4, which offers a continue
		Play.tap("comnext2");
		Play.tap("start");
		Play.idle(4000);
		assertEquals("2", text("challenground"));
		SnookerGameScreen.remainingTime = 500;
		Play.idle(3000);
		assertEquals(24, Play.topId());
		Play.tap("continue");
		assertEquals(5, Play.topId());
		assertEquals(30, GameStorage.gold);
		Play.idle(1000);
		assertTrue(SnookerGameScreen.remainingTime > 58000);
		SnookerGameScreen.remainingTime = 500;
		Play.idle(3000);
		Play.tap("giveup");
		assertEquals(29, Play.topId());
		assertEquals("100", text("timeoverbestscore"));
		Play.tap("retry"); // the same row again: five yellows
		Play.tap("start");
		Play.idle(4000);
		Play.tap(45, 190);
		int corner = 0;
		for (Ball b : new ArrayList<>(SnookerGameScreen.balls))
			if (b.ballKind == 2 && corner < 4)
				toCorner(b, corner++);
		Play.idle(1500);
		toCorner(ball(2), 0);
		Play.idle(8000);
		assertEquals(7, Play.topId());
		Play.tap("back");
		assertEquals(3, Play.topId());
	}

	@Test
	public void potsMoveTheClockAndTheBestTimeIsKept() {
		firstRound();
		TimerManager.pause(SnookerGameScreen.timerId);
		int time = SnookerGameScreen.remainingTime;
		toCorner(ball(1), 0);
		Play.idle(2000);
		assertEquals(time += 10000, SnookerGameScreen.remainingTime);
		toCorner(ball(2), 1);
		Play.idle(2000);
		assertEquals(time += 15000, SnookerGameScreen.remainingTime);
		Ball cue = SnookerGameScreen.cueBall;
		Ball.spinX = cue.x; // where the cue ball comes back
		Ball.spinY = cue.y;
		CueArm.angleDegrees = -135; // aimed at the bottom right pocket
		toCorner(cue, 3);
		Play.idle(2000);
		assertEquals(time - 20000, SnookerGameScreen.remainingTime);
		assertTrue(SnookerGameScreen.balls.contains(SnookerGameScreen.cueBall));
		TimerManager.resume(SnookerGameScreen.timerId);
		SnookerGameScreen.remainingTime = 14500;
		Play.idle(500);
		assertEquals("TimeDown.ogg", SoundManager.loopingSound); // a warning near the end, for 3 s
		Play.idle(3500);
		assertNull(SoundManager.loopingSound);
		SnookerGameScreen.remainingTime = 100;
		Play.idle(3000);
		assertEquals(29, Play.topId()); // row 1 offers no continue
		assertEquals(time, Storage.getInt("c_t")); // the most time the clock held
		assertEquals("" + time / 1000 % 60, text("timeoverbesttime2"));
		Play.tap("back");
	}

	/** Row 5 has a 30 x 30 obstacle at (296, 88): a ball pushed 2 into it, rolling on, comes off clear of it. */
	@Test
	public void aBallPushedIntoTheObstacleComesOffIt() {
		round(3);
		TimerManager.pause(SnookerGameScreen.timerId);
		Ball b = ball(1);
		b.setPosition(311 - 15 - 12.4f + 2 - b.width / 2, 103 - b.height / 2);
		b.velocityX = 0.5;
		Play.idle(2000);
		assertTrue(Math.hypot(b.getCenterX() - 311, b.getCenterY() - 103) > 27.39);
		assertTrue(b.getCenterX() < 311 - 27.4f);
	}
}
