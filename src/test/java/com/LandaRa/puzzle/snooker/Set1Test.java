package com.LandaRa.puzzle.snooker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.LandaRa.puzzle.snooker.ball.Ball;
import com.LandaRa.puzzle.snooker.ball.GameStorage;
import com.LandaRa.puzzle.snooker.ball.ItemIcon;
import com.LandaRa.puzzle.snooker.game2.GameScreen;
import com.LandaRa.puzzle.snooker.game2.LevelButton;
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
	/** From the start: world list, world 1, the tile of level 1, help the first time, the round under way. */
	static GameScreen playLevelOneFromTheStart() {
		Play.start();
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
		Play.start();
		Play.tap("play");
		Play.tap("entergame");
		GameScreen.levelIndex = (byte) i;
		GameScreen.totalScore = GameScreen.pocketedCount = GameScreen.foulCount = 0;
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
		for (Object o : GameScreen.balls)
			if (((Ball) o).ballKind == kind)
				return (Ball) o;
		throw new AssertionError("no ball of kind " + kind);
	}

	/** Rolls the ball into the corner pocket (hole0, 2, 3 or 5) and lets the pot settle. */
	static void pot(Ball b, ItemIcon p) {
		float dx = p.x < 400 ? 1 : -1, dy = p.y < 200 ? 1 : -1;
		b.setPosition(p.x + 8 + 40 * dx, p.y + 8 + 40 * dy);
		b.velocityX = -3 * dx;
		b.velocityY = -3 * dy;
		Play.idle(2500);
	}

	/** A shot through the power bar "prog": pressed near its top, dragged down to y, let go. */
	static void shoot(float y) {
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
		assertEquals("level 1 open, 2 open, 3 locked", "[2, 2, 0]", frames.subList(0, 3).toString());
		LevelButton one = (LevelButton) Play.top().findChild("level1");
		assertEquals(2, frame(one.findChild("label_star")));
	}
}
