/*
 * Drives the shop through Robolectric with the game's forms and the GameStorage statics. It covers
 * buying a cue with gold, the message shown when a cue can't be bought, and whether the purchase
 * survives a restart. It also checks that choosing an owned cue changes the aim guide in the next
 * practice round.
 */
package com.LandaRa.puzzle.snooker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.LandaRa.puzzle.snooker.ball.GameStorage;
import com.LandaRa.puzzle.snooker.game.GameScene;
import com.hlgames.lib.widget.Widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	/**
	 * Looks up shop item i on the form currently on top by its node name shopItem followed by the
	 * index, so it only works while the shop is showing.
	 */
	static Widget cue(int i) {
		return Play.top().findChild("shopItem" + i);
	}

	@Test
	public void aCueIsBoughtWithEnoughGoldAndRefusedWithout() {
		Play.start();
		GameStorage.setGold(60);
		Play.tap("shop");
		assertEquals("60", Play.top().findChild("gold").graphic.text);
		// With 60 gold and a cost of 50, buying through form 26 should leave "10", as asserted
		// below.
		assertEquals("50", cue(1).findChild("cost").graphic.text);
		assertTrue(cue(1).findChild("lock").visible);
		Play.tap(cue(1));
		assertEquals(26, Play.topId());
		Play.tap("buy");
		assertEquals(25, Play.topId());
		assertEquals("10", Play.top().findChild("gold").graphic.text);
		assertFalse(cue(1).findChild("lock").visible);
		assertEquals(1, GameStorage.achievementData[3]);
		assertEquals(1, GameStorage.achievementChecks[3][0][0]);
		// Only 10 gold is left at this point, so tapping cue 2 opens form 27 instead of the buy
		// form.
		Play.tap(cue(2));
		assertEquals(27, Play.topId());
		Play.tap("ok");
		assertEquals(25, Play.topId());

		// A fresh start reloads storage, so gold and cueData read here show that the purchase was
		// saved.
		Play.start();
		assertEquals(10, GameStorage.gold);
		assertEquals(1, GameStorage.cueData[1][0]);
		assertEquals(0, GameStorage.cueData[2][0]);
	}

	@Test
	public void aChosenCueLengthensTheAimGuideOfTheNextRound() {
		Play.start();
		// Cue 3 is owned before the shop opens, so tapping it selects the cue rather than offering
		// it for sale.
		GameStorage.setCueOwned((byte) 3);
		Play.tap("shop");
		Play.tap(cue(3));
		assertEquals(3, GameStorage.selectedCue);
		assertEquals(1, MainMenuTest.frame(cue(3)));
		assertEquals(0, MainMenuTest.frame(cue(0)));

		Play.start();
		Play.tap("practice");
		Play.tap("start");
		Play.idle(500);
		assertEquals(22, Play.topId());
		assertEquals(175, GameScene.aimer.frameOffset);
		assertEquals(6, GameScene.aimer.graphic.action);
	}
}
