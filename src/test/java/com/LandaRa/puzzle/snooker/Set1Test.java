/*
 * Plays level set 1 on the game form (13) by opening a level and then setting ball positions,
 * velocities, pocket kinds and static counters by hand, so that each rule is hit without aiming a
 * real shot. playLevelOneFromTheStart takes the menu route through help. open instead sets
 * levelIndex, clears the help flag and switches to GameForm1 directly. pocket, ball, pot and shoot
 * set up the shots, and frame reads the frame a node shows.
 */
package com.LandaRa.puzzle.snooker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.LandaRa.puzzle.snooker.ball.Ball;
import com.LandaRa.puzzle.snooker.ball.CueArm;
import com.LandaRa.puzzle.snooker.ball.GameStorage;
import com.LandaRa.puzzle.snooker.ball.ItemIcon;
import com.LandaRa.puzzle.snooker.game.GameScene;
import com.LandaRa.puzzle.snooker.game.TableScreen;
import com.LandaRa.puzzle.snooker.game2.GameScreen;
import com.LandaRa.puzzle.snooker.game2.LevelButton;
import com.LandaRa.puzzle.snooker.game2.SnookerGameScreen;
import com.LandaRa.puzzle.snooker.game2.SnookerTableScreen;
import com.hlgames.lib.form.FormManager;
import com.hlgames.lib.storage.Storage;
import com.hlgames.lib.widget.Widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Level set 1 (game2/GameScreen on layout "game") played as the controller opens it. */
@RunWith(RobolectricTestRunner.class)
public class Set1Test {
	/** Starts the game with the set-1 statics a new process has (they outlive a test in this JVM). */
	static void start() {
		Play.start();
		GameScreen.totalScore = GameScreen.pocketedCount = GameScreen.foulCount = 0;
		GameScreen.extraOption = GameScreen.bonusOption = GameScreen.powerBoost = false;
		SnookerTableScreen.levelLoaded = SnookerGameScreen.loaded = TableScreen.initialized = false;
		com.LandaRa.puzzle.snooker.game.SnookerGameScreen.active = GameScene.gameStarted = false;
	}

	/** From the start: world list, world 1, the tile of level 1, help the first time, the round under way. */
	static GameScreen playLevelOneFromTheStart() {
		start();
		Play.tap("play");
		Play.tap("entergame");
		Play.tap("level1");
		for (int i = 0; i < 3; i++)
			Play.tap("helpnext");
		Play.idle(4500);
		return (GameScreen) Play.top();
	}

	/** Opens level index i of set 1 (the list read first) and waits for play. */
	static GameScreen open(int i) {
		start();
		Play.tap("play");
		Play.tap("entergame");
		// levelIndex is zero-based: open(6) is level 7, whose next button leads on to level 8.
		GameScreen.levelIndex = (byte) i;
		// Clearing way1Enabled skips the help form, so 4.5 s later the round itself is on top.
		GameStorage.clearWay1Enabled();
		FormManager.switchForm("GameForm1", "game", false, new Object[0]);
		Play.idle(4500);
		return (GameScreen) Play.top();
	}

	static ItemIcon pocket(String name, int kind) {
		for (Object o : GameScreen.pockets)
			if (((ItemIcon) o).label.equals(name)) {
				((ItemIcon) o).kind = (byte) kind;
				return (ItemIcon) o;
			}
		throw new AssertionError(name);
	}

	static Ball ball(int kind) {
		Ball b = Play.ball(GameScreen.balls, null, kind);
		if (b == null)
			throw new AssertionError("no ball of kind " + kind);
		return b;
	}

	/** Rolls the ball into the corner pocket (hole0, 2, 3 or 5) and lets the pot settle. */
	static void pot(Ball b, ItemIcon p) {
		// dx and dy point the ball away from the pocket toward the table's middle. For a pocket at
		// (20, 20), dx = dy = 1, so the ball is placed at (68, 68) with velocity (-3, -3), rolling
		// back into the pocket.
		float dx = p.x < 400 ? 1 : -1, dy = p.y < 200 ? 1 : -1;
		b.setPosition(p.x + 8 + 40 * dx, p.y + 8 + 40 * dy);
		b.velocityX = -3 * dx;
		b.velocityY = -3 * dy;
		Play.idle(2500);
	}

	/** A shot through the power bar "prog": pressed near its top, dragged down to y, let go. */
	static void shoot(float y) {
		// Pressed at (45, 95) and released at y: the first test drags to 250 and the streak test
		// only to 105.
		FormManager.touch(0, 45, 95, 0);
		FormManager.touch(1, 45, y, 0);
		FormManager.touch(2, 45, y, 0);
		Play.idle(6000);
	}

	static short frame(Widget w) {
		return ((short[]) w.graphic.getProperty(6))[2];
	}

	@Test
	public void clearingLevelOneStoresStarsBestScoreAndUnlocksLevelTwo() {
		GameScreen game = playLevelOneFromTheStart();
		assertEquals(13, Play.topId());
		assertEquals(3, game.state);
		assertEquals(5, GameScreen.remainingShots);
		shoot(250);
		assertEquals("a shot that touches no ball costs two", 3, GameScreen.remainingShots);

		// Starting from 1750, potting the black adds 100, which gives the 1850 kept in layout1[0]
		// and under w_1_l.
		GameScreen.totalScore = 1750;
		pot(ball(3), pocket("hole0", -1));
		Play.idle(3000);
		assertEquals(6, Play.topId());
		assertArrayEquals(new short[] { 2, 1, 1850 }, GameStorage.layout1[0]);
		assertEquals(1, GameStorage.layout1[1][1]);
		assertEquals(1, GameStorage.sequence1Flags[1][0]);
		assertEquals(1, GameStorage.achievementData[0]);
		assertEquals("1850", Play.top().findChild("yourscore").graphic.text);
		assertEquals(6, Play.top().findChild("star1").graphic.action);
		assertEquals(4, Play.top().findChild("star2").graphic.action);
		assertEquals(1850, ((short[][]) Storage.getObject("w_1_l"))[0][2]);

		Play.tap("levels");
		assertEquals(9, Play.topId());
		ArrayList<Short> frames = new ArrayList<>();
		for (Widget w : Play.top().findChild("level1").parent.children)
			frames.add(frame(w));
		// Level 3 still shows frame 0 because the clear unlocks only level 2.
		assertEquals("level 1 open, 2 open, 3 locked", "[2, 2, 0]", frames.subList(0, 3).toString());
		LevelButton one = (LevelButton) Play.top().findChild("level1");
		assertEquals(2, frame(one.findChild("label_star")));
	}

	@Test
	public void starsFollowTheScoreBarThresholdsOfTheObjective() {
		open(3); // objective 2, 16 balls: bar of 9900, stars at 20, 50 and 70 %
		// Each pair is a score and the tier it should give: 20 % of 9900 is 1980, so 1979 gives
		// tier 0 and 1980 tier 1, while 70 % is 6930.
		int[][] scoreTier = { { 1979, 0 }, { 1980, 1 }, { 4950, 2 }, { 6929, 2 }, { 6930, 3 } };
		for (int[] st : scoreTier) {
			GameScreen.totalScore = st[0];
			Play.idle(50);
			assertEquals("score " + st[0], st[1], GameScreen.rewardTier);
		}
		open(8); // objective 3, 10 balls: bar of 4500, stars at 20, 50 and 80 %
		// 80 % of 4500 is 3600, so 3599 still gives tier 2.
		GameScreen.totalScore = 3599;
		Play.idle(50);
		assertEquals(2, GameScreen.rewardTier);
		GameScreen.totalScore = 3600;
		Play.idle(50);
		assertEquals(3, GameScreen.rewardTier);
		Play.idle(3000); // the third star pulses once
		assertEquals(1f, Play.top().findChild("star2").scaleX, 0.001f);
	}

	/** Two balls left overlapping at rest are set apart, not stacked. */
	@Test
	public void ballsOverlappingAtRestAreSetApart() {
		open(0);
		Ball a = ball(1), b = ball(3);
		a.setPosition(560, 380);
		b.setPosition(570, 380);
		Play.idle(500);
		assertEquals(a.radius + b.radius, Math.hypot(b.x - a.x, b.y - a.y), 0.01);
	}

	@Test
	public void potsScoreAStreakBonusAndTheFifthInARowGivesAShot() {
		open(0);
		Ball cue = GameScreen.cueBall;
		Ball red = ball(1);
		// With the red placed 40 units to the right of the cue ball, the shot touches a ball, so
		// it costs one shot, not two.
		red.setPosition(cue.x + 40, cue.y);
		shoot(105);
		assertEquals("a shot that touches a ball but pots none costs one", 4, GameScreen.remainingShots);

		// The streak adds 100, 200, 300, 400, then 500, so the totals run 100, 300, 600, 1000,
		// 1500. The fifth pot, a yellow, raises the shots from 4 to 5, and maxCombo ends at 4.
		int[] scores = { 100, 300, 600, 1000, 1500 };
		for (int i = 0; i < 5; i++) {
			pot(ball(i < 4 ? 1 : 2), pocket("hole0", -1));
			assertEquals(scores[i], GameScreen.totalScore);
			assertEquals(i < 4 ? 4 : 5, GameScreen.remainingShots);
		}
		assertEquals(4, GameScreen.maxCombo);
	}

	@Test
	public void pottingTheCueBallCostsTwoShotsAndThreeHundredPoints() {
		open(0);
		GameScreen.totalScore = 500;
		pocket("hole2", -1);
		CueArm.angleDegrees = 123; // straight from the cue ball into hole2
		Play.idle(100);
		shoot(200);
		assertEquals(1, GameScreen.foulCount);
		assertEquals(3, GameScreen.remainingShots);
		// 500 minus 300 for potting the cue ball, which is then put back at x 537.
		assertEquals(200, GameScreen.totalScore);
		assertEquals("back on its spot", 537, GameScreen.cueBall.x, 0);
	}

	@Test
	public void specialPocketsGiveGoldOrPointsOrTakeNone() {
		open(0);
		pot(ball(1), pocket("hole0", 0));
		assertEquals(100, GameScreen.totalScore);
		assertEquals(10, Storage.getLong("p_g_c"));
		// Resetting potStreak and combo before each pot keeps streak bonuses apart from what the
		// pocket kind gives: kind 0 gave 100 and 10 gold, kind 2 adds 200, kind 3 adds nothing.
		GameScreen.potStreak = GameScreen.combo = -1;
		pot(ball(1), pocket("hole2", 2));
		assertEquals(300, GameScreen.totalScore);
		GameScreen.potStreak = GameScreen.combo = -1;
		pot(ball(1), pocket("hole3", 3));
		assertEquals(300, GameScreen.totalScore);
		Ball red = ball(1);
		pot(red, pocket("hole5", 1));
		assertTrue("a blocked pocket takes no ball", GameScreen.balls.contains(red));
		assertEquals(300, GameScreen.totalScore);
	}

	@Test
	public void outOfShotsOffersAContinueForFiftyGold() {
		GameScreen game = open(3); // its row allows a continue
		// 60 gold pays for one 50-gold continue and leaves 10, too little for a second one, which
		// ends on form 27 and then on the cue-out form (8).
		GameStorage.setGold(60);
		GameScreen.remainingShots = 0;
		Play.idle(3000);
		assertEquals(23, Play.topId());
		Play.tap("continue");
		assertEquals(13, Play.topId());
		assertEquals(5, GameScreen.remainingShots);
		assertEquals(3, game.state);
		assertEquals(10, Storage.getLong("p_g_c"));

		GameScreen.remainingShots = 0;
		Play.idle(3000);
		Play.tap("continue");
		assertEquals("not enough gold", 27, Play.topId());
		Play.tap("ok");
		assertEquals(8, Play.topId());
		assertEquals(10, GameStorage.gold);
	}

	@Test
	public void outOfShotsWithoutAContinueShowsTheCueOutForm() {
		open(0); // its row allows no continue
		GameScreen.totalScore = 240;
		GameScreen.remainingShots = 0;
		Play.idle(3000);
		assertEquals(8, Play.topId());
		assertEquals("240", Play.top().findChild("cueoutyourscore").graphic.text);
		assertEquals("60", Play.top().findChild("cueoutacc").graphic.text);
		// Even without a clear, the 240 is stored as the score of level 1.
		assertEquals(240, GameStorage.layout1[0][2]);
		Play.tap("retry");
		assertEquals(17, Play.topId());
	}

	@Test
	public void clearingLevelSevenAsksForARatingAndNextOpensLevelEight() {
		open(6);
		// With shotCount at 1, potting the black clears level 7, and the clear brings up the
		// rating popup (21); after later, next opens item select for level 8.
		GameScreen.shotCount = 1;
		pot(ball(3), pocket("hole0", -1));
		Play.idle(1500);
		assertEquals(21, Play.topId());
		assertEquals(6, GameStorage.level1Count);
		Play.tap("later");
		Play.tap("next");
		assertEquals(17, Play.topId());
		assertEquals("8", Play.top().findChild("label_level").graphic.text);
	}
}
