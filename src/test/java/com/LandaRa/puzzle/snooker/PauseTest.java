/*
 * Opens each play mode from the menu (set 3 straight through switchForm), pauses it with the pause
 * node, and checks what resume, restart and quit do. It also checks the aim toggle and the pause
 * form's own sound and music switches. noModeChosen, which also runs after each test, clears the
 * static mode flags, and start builds a fresh activity, so each test begins on the main form.
 * pauseAnd asserts that the pause form (20) is on top before it taps the given button.
 */
package com.LandaRa.puzzle.snooker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.LandaRa.puzzle.snooker.ball.GameStorage;
import com.LandaRa.puzzle.snooker.game.GameScene;
import com.LandaRa.puzzle.snooker.game.SnookerGameScreen;
import com.LandaRa.puzzle.snooker.game.TableScreen;
import com.LandaRa.puzzle.snooker.game2.SnookerTableScreen;
import com.LandaRa.puzzle.snooker.scene.MenuController;
import com.hlgames.lib.GameApp;
import com.hlgames.lib.form.FormManager;
import com.hlgames.lib.platform.SoundManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pause form (20) over each play form: resume, restart, quit, its toggles, and the aim toggle. */
@RunWith(RobolectricTestRunner.class)
public class PauseTest {
	/** Mode flags are statics: each test, and the tests of other classes, start with none. */
	@Before
	@After
	public void noModeChosen() {
		SnookerGameScreen.active = TableScreen.initialized = GameScene.gameStarted = false;
		com.LandaRa.puzzle.snooker.game2.GameScreen.levelLoaded = SnookerTableScreen.levelLoaded = false;
		com.LandaRa.puzzle.snooker.game2.SnookerGameScreen.loaded = false;
		SnookerGameScreen.loopLevels = true; // as in a new process
	}

	@Before
	public void start() {
		Play.start();
	}

	static void pauseAnd(String button) {
		Play.tap("pause");
		assertEquals(20, Play.topId());
		Play.tap(button);
	}

	static int frame(String node) {
		return Play.top().findChild(node).graphic.frame;
	}

	@Test
	public void timedRoundCountdownHoldsWhilePausedAndPlayMinutesAreCounted() {
		Play.tap("challenge");
		Play.tap("timed");
		Play.tap("start");
		Play.idle(6000);
		Play.tap("gamesight");
		assertTrue(SnookerGameScreen.cueBallPlacing);
		// Moving playStartTime back two minutes makes the pause record 2 in achievementData[2].
		MenuController.playStartTime -= 120000;
		Play.tap("pause");
		assertEquals(20, Play.topId());
		int left = SnookerGameScreen.remainingTime;
		// After 6 s of a 60000 ms round, less than the full minute is left.
		assertTrue(left < 60000);
		assertEquals(2, GameStorage.achievementData[2]);
		// Five seconds paused leave remainingTime untouched, while one second after resume it has
		// dropped.
		Play.idle(5000);
		assertEquals(left, SnookerGameScreen.remainingTime);
		Play.tap("resume");
		assertEquals(5, Play.topId());
		Play.idle(1000);
		assertTrue(SnookerGameScreen.remainingTime < left);
		pauseAnd("restart");
		assertEquals(17, Play.topId());
		// Restart goes through item select (17) and refills the timer to the full 60000.
		assertEquals(60000, SnookerGameScreen.remainingTime);
		Play.tap("start");
		Play.idle(3000);
		pauseAnd("quit");
		assertEquals(3, Play.topId());
		// Quit clears the mode's static flag, the same flag that noModeChosen resets between
		// tests.
		assertFalse(SnookerGameScreen.active);
	}

	@Test
	public void setTwoRestartsItsLevelAndQuitsToItsList() {
		Set2Test.open(0);
		Play.tap("gamesight");
		assertTrue(SnookerTableScreen.spinAdjusting);
		Play.tap("gamesight");
		assertFalse(SnookerTableScreen.spinAdjusting);
		Play.tap("pause");
		Play.tap("pausesound");
		assertFalse(SoundManager.soundOn);
		assertEquals(1, frame("pausesound"));
		Play.tap("pausemusic");
		assertFalse(SoundManager.musicOn);
		assertEquals(1, frame("pausemusic"));
		// The flag is set by hand so that the next assert shows resume clears it.
		SnookerTableScreen.rotateLeftPressed = true;
		Play.tap("resume");
		assertEquals(14, Play.topId());
		assertFalse(SnookerTableScreen.rotateLeftPressed);
		assertEquals(3, ((SnookerTableScreen) Play.top()).state);
		// A nonzero score shows that restart puts the score back to 0.
		SnookerTableScreen.score = 500;
		pauseAnd("restart");
		assertEquals(14, Play.topId());
		assertEquals(0, SnookerTableScreen.score);
		Play.idle(5000);
		pauseAnd("quit");
		assertEquals(10, Play.topId());
	}

	@Test
	public void setOneQuitsToItsList() {
		Play.tap("play");
		Play.tap(427, 220);
		Play.tap(207, 170);
		// Three helpnext taps pass the help shown before the first game of set 1, and the 5 s wait
		// lets the round banners finish.
		for (int i = 0; i < 3; i++)
			Play.tap("helpnext");
		Play.idle(5000);
		Play.tap("gamesight");
		assertTrue(com.LandaRa.puzzle.snooker.game2.GameScreen.repositioningCue);
		pauseAnd("resume");
		assertEquals(3, ((com.LandaRa.puzzle.snooker.game2.GameScreen) Play.top()).state);
		pauseAnd("quit");
		// Quit from set 1 lands on form 9, its level list, just as set 2 lands on 10 and set 3 on
		// 11.
		assertEquals(9, Play.topId());
	}

	@Test
	public void cueChallengeQuitsToTheChallengesAndPracticeToTheMenu() {
		Play.tap("challenge");
		Play.tap("cue");
		Play.tap("start");
		Play.idle(5000);
		pauseAnd("quit");
		assertEquals(3, Play.topId());
		assertFalse(TableScreen.initialized);
		Play.tap("back");
		Play.tap("practice");
		Play.tap("start");
		Play.idle(5000);
		pauseAnd("quit");
		assertEquals(19, Play.topId());
		assertFalse(GameScene.gameStarted);
	}

	/** Set 3 has no world button; its form is opened as the world list would. */
	@Test
	public void setThreeRestartsItsLevelAndQuitsToItsList() {
		com.LandaRa.puzzle.snooker.game2.SnookerGameScreen.loaded = true;
		FormManager.switchForm("GameForm3", "game3", false, new Object[0]);
		Play.idle(5000);
		Play.tap("game3sight");
		assertTrue(com.LandaRa.puzzle.snooker.game2.SnookerGameScreen.aimMode);
		pauseAnd("restart");
		assertEquals(15, Play.topId());
		Play.idle(3000);
		pauseAnd("quit");
		assertEquals(11, Play.topId());
	}
}
