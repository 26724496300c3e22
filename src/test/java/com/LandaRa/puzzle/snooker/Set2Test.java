package com.LandaRa.puzzle.snooker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.LandaRa.puzzle.snooker.ball.Ball;
import com.LandaRa.puzzle.snooker.ball.CueArm;
import com.LandaRa.puzzle.snooker.ball.GameStorage;
import com.LandaRa.puzzle.snooker.game.GameScene;
import com.LandaRa.puzzle.snooker.game.TableScreen;
import com.LandaRa.puzzle.snooker.game2.Level2Screen;
import com.LandaRa.puzzle.snooker.game2.SnookerGame;
import com.LandaRa.puzzle.snooker.game2.SnookerTableScreen;
import com.hlgames.lib.form.FormManager;
import com.hlgames.lib.storage.Storage;
import com.hlgames.lib.widget.Widget;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level set 2 (world 2, customs_pass2, game2): shots, stars by shots, clear, bonus round, continue. */
@RunWith(RobolectricTestRunner.class)
public class Set2Test {
	/** From the start: world 2 on the first visit of the world list, the level's tile, three help pages, the table in play. */
	static SnookerTableScreen open(int level) {
		levelList(level);
		Play.tap(207 + level % 5 * 108, 170 + level / 5 * 100);
		for (int i = 0; i < 3; i++)
			Play.tap("helpnext");
		Play.idle(5000);
		assertEquals(3, ((SnookerTableScreen) Play.top()).state);
		return (SnookerTableScreen) Play.top();
	}

	/** From the start to the set-2 level list, with that level open. */
	static void levelList(int level) {
		com.LandaRa.puzzle.snooker.game.SnookerGameScreen.active = TableScreen.initialized = GameScene.gameStarted = false;
		SnookerTableScreen.score = SnookerTableScreen.roundIndex = SnookerTableScreen.bonusCount = 0;
		Play.start();
		GameStorage.markLayout2Visited((byte) level);
		Play.tap("play");
		FormManager.touch(0, 500, 220, 0);
		FormManager.touch(2, 300, 220, 0);
		Play.tap(427, 220);
		assertEquals(10, Play.topId());
	}

	/** A level whose row asks for the item select: Back there returns to the set-2 level list. */
	@Test
	public void backFromTheItemSelectReturnsToTheLevelList() {
		levelList(0);
		Level2Screen.levelData[0][4] = 1;
		Play.tap(207, 170);
		assertEquals(17, Play.topId());
		Play.tap("back");
		assertEquals(10, Play.topId());
	}

	/** Tests of other classes in this JVM start with no level set chosen. */
	@After
	public void leaveSet2() {
		SnookerTableScreen.levelLoaded = false;
	}

	/** Aims the cue at that ball (null: straight right, at nothing) and shoots through the power bar. */
	static void shoot(SnookerTableScreen s, Ball at) {
		CueArm.angleDegrees = at == null ? 180 : Math.toDegrees(Math.atan2(at.y - s.cueBall.y, at.x - s.cueBall.x)) - 180;
		Play.idle(50);
		float y = at == null ? 110 : 150;
		FormManager.touch(0, 45, y, 0);
		FormManager.touch(2, 45, y, 0);
	}

	/** Puts up to n object balls other than keep on the pockets, where the table pots them. */
	static void pot(SnookerTableScreen s, int n, Ball keep) {
		int h = 0;
		for (Object o : new ArrayList<Object>(s.balls))
			if (o != s.cueBall && o != keep && ((Ball) o).getState() != 2 && h < n) {
				Widget hole = s.findChild("hole" + h++);
				((Ball) o).setPosition(hole.x, hole.y);
			}
	}

	/** The object ball nearest the cue ball. */
	static Ball target(SnookerTableScreen s) {
		Ball t = null;
		for (Object o : s.balls)
			if (o != s.cueBall && (t == null || dist(s.cueBall, (Ball) o) < dist(s.cueBall, t)))
				t = (Ball) o;
		return t;
	}

	static double dist(Ball a, Ball b) {
		return Math.hypot(a.x - b.x, a.y - b.y);
	}

	@Test
	public void missCostsTwoFifthPotGivesOneAndTwoShotsGiveTwoStars() {
		SnookerTableScreen s = open(0);
		assertEquals(3, SnookerTableScreen.shotsLeft);
		shoot(s, null);
		Play.idle(3000);
		assertEquals(1, SnookerTableScreen.shotsLeft);
		assertEquals(2, SnookerTableScreen.rewardTier);
		Ball b = target(s);
		shoot(s, b);
		Play.idle(100);
		pot(s, 5, b);
		Play.idle(8000);
		assertEquals(6, Play.topId());
		assertEquals(2, SnookerTableScreen.shotsLeft);
		assertEquals(2, GameStorage.layout2[0][0]);
		assertEquals(SnookerTableScreen.score, GameStorage.layout2[0][2]);
		assertEquals(1, GameStorage.layout2[1][1]);
		assertEquals(1, GameStorage.sequence2Flags[1][0]);
		assertEquals(1, GameStorage.achievementData[1]);
		assertEquals(2, ((short[][]) Storage.getObject("W_2_l"))[0][0]);
		Play.tap("next");
		assertEquals(14, Play.topId());
		assertEquals(1, SnookerTableScreen.levelIndex);
	}

	@Test
	public void oneShotClearOfEveryBallPlaysTheBonusRoundThenCompletesWithThreeStars() {
		SnookerTableScreen s = open(7);
		Ball b = target(s);
		shoot(s, b);
		Play.idle(100);
		pot(s, 6, b);
		Play.idle(600);
		pot(s, 3, null);
		Play.idle(5000);
		assertEquals("challengmode", FormManager.layouts.get(FormManager.layouts.size() - 1));
		// the bonus round's countdown holds while paused
		Play.idle(5000);
		int left = SnookerGame.timeLeft;
		assertTrue(left < 30000);
		Play.tap("pause");
		Play.idle(3000);
		assertEquals(left, SnookerGame.timeLeft);
		Play.tap("resume");
		Play.idle(31000);
		assertEquals(6, Play.topId());
		assertEquals(3, GameStorage.layout2[7][0]);
		assertEquals(7, GameStorage.level2Count);
		assertEquals(8, GameStorage.achievementData[1]);
		Play.tap("levels");
		assertEquals(10, Play.topId());
	}

	/** Level 4 allows a continue: out of shots, the dialog takes 50 gold for 5 shots; without the gold it fails. */
	@Test
	public void continueForFiftyGoldThenNotEnoughGoldEndsInCueOut() {
		SnookerTableScreen s = open(3);
		GameStorage.setGold(60);
		shoot(s, null);
		Play.idle(3000);
		shoot(s, null);
		Play.idle(6000);
		assertEquals(23, Play.topId());
		assertEquals(4, s.state);
		Play.tap("continue");
		assertEquals(14, Play.topId());
		assertEquals(3, s.state);
		assertEquals(10, GameStorage.gold);
		assertEquals(5, SnookerTableScreen.shotsLeft);
		for (int i = 0; i < 3; i++) {
			shoot(s, null);
			Play.idle(3000);
		}
		Play.idle(3000);
		Play.tap("continue");
		assertEquals(27, Play.topId());
		Play.tap("ok");
		assertEquals(8, Play.topId());
		assertEquals(5, GameStorage.bestScore2);
	}

	@Test
	public void giveUpEndsInCueOut() {
		SnookerTableScreen s = open(3);
		shoot(s, null);
		Play.idle(3000);
		shoot(s, null);
		Play.idle(6000);
		Play.tap("giveup");
		assertEquals(8, Play.topId());
		assertNull(FormManager.getForm((byte) 23));
	}
}
