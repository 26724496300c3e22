package com.LandaRa.puzzle.snooker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.LandaRa.puzzle.snooker.ball.Ball;
import com.LandaRa.puzzle.snooker.game.GameScene;
import com.hlgames.lib.storage.Storage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Practice (practicemode, game/GameScene), played from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {
	static String text(String node) {
		return Play.top().findChild(node).graphic.text;
	}

	static Ball ball(int kind) {
		return Play.ball(GameScene.balls, GameScene.cueBall, kind);
	}

	/** A shot, with balls of these kinds set at rest in the top left and top right corners, where the pockets take them. */
	static void shotPotting(int... kinds) {
		Play.tap(45, 190);
		for (int i = 0; i < kinds.length; i++) {
			Ball b = ball(kinds[i]);
			b.x = i == 0 ? 110 : 744 - b.width;
			b.y = 60;
		}
		Play.idle(8000);
		assertEquals(7, Play.topId());
	}

	/** Main menu -> practice -> item select -> start; waits out the banners. */
	static void open() {
		Modes.none();
		Play.start();
		Play.tap("practice");
		Play.tap("start");
		Play.idle(4000);
		assertEquals(22, Play.topId());
	}

	@Test
	public void theSecondResultShowsTheFirstScoreAsTheBest() {
		open();
		shotPotting(1, 3); // a red, then the black that line 1 asks for: 100 + 200
		assertEquals("300", text("bestscore2"));
		assertFalse(Play.top().findChild("comnext2").visible);
		Play.tap("retry");
		Play.tap("start");
		Play.idle(4000);
		shotPotting(3);
		Play.idle(2000); // the score counts up
		assertEquals("300", text("bestscore2"));
		assertEquals("100", text("yourscore2"));
		assertEquals(300, Storage.getShort("p_s_r"));
		Play.tap("back");
		assertEquals(19, Play.topId());
	}

	/** Two balls left overlapping at rest are set apart, not stacked. */
	@Test
	public void ballsOverlappingAtRestAreSetApart() {
		open();
		Ball a = ball(1), b = ball(3);
		a.setPosition(560, 380);
		b.setPosition(570, 380);
		Play.idle(500);
		assertEquals(a.radius + b.radius, Math.hypot(b.x - a.x, b.y - a.y), 0.01);
	}
}
