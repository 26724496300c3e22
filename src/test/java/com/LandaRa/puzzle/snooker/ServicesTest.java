package com.LandaRa.puzzle.snooker;

import static org.junit.Assert.assertEquals;

import com.LandaRa.puzzle.snooker.ball.GameStorage;
import com.LandaRa.puzzle.snooker.game2.GameScreen;
import com.hlgames.lib.form.FormManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	/** The round's banners slide in by tweens whose callbacks chain the play states, on the frame clock. */
	@Test
	public void roundBannersTweenIntoPlay() {
		Play.start();
		GameStorage.clearWay1Enabled();
		Play.tap("play");
		Play.tap(427, 220);
		Play.tap("level1");
		assertEquals(13, Play.topId());
		GameScreen screen = (GameScreen) FormManager.top();
		Play.idle(500);
		assertEquals(0, screen.state);
		Play.idle(2000);
		assertEquals(1, screen.state);
		Play.idle(2500);
		assertEquals(3, screen.state);
	}
}
