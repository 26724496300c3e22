/*
 * Walks the help form (16) with the top form's helpnext and helpback nodes, and page reads the
 * current page from the action of the helpcontent node. Opened from the menu, paging past the last
 * page returns to the main form (19). On the way into level 1 of set 1, help leads into the game
 * (13) instead, and once it has been passed it is skipped after a restart.
 */
package com.LandaRa.puzzle.snooker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.LandaRa.puzzle.snooker.ball.GameStorage;
import com.hlgames.lib.storage.Storage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
	static int page() {
		return Play.top().findChild("helpcontent").graphic.action;
	}

	@Test
	public void helpPagesForwardToTheEndAndBackToTheFirst() {
		Play.start();
		Play.tap("b_help");
		assertEquals(16, Play.topId());
		assertEquals(0, page());
		Play.tap("helpnext");
		assertEquals(1, page());
		Play.tap("helpback");
		assertEquals(0, page());
		Play.tap("helpnext");
		Play.tap("helpnext");
		assertEquals(2, page());
		// On the last page the next button shows frame 1.
		assertEquals(1, MainMenuTest.frame("helpnext"));
		Play.tap("helpnext");
		assertEquals(19, Play.topId());
	}

	/** From the main menu to the first level of set 1. */
	static void openLevel1() {
		Play.tap("play");
		Play.tap(427, 220);
		Play.tap(207, 170);
	}

	@Test
	public void firstGameOfSet1IsReachedThroughHelpOnceAlsoAfterARestart() {
		Play.start();
		openLevel1();
		assertEquals(16, Play.topId());
		assertFalse(Storage.getBoolean("w_1_h"));
		for (int i = 0; i < 3; i++)
			Play.tap("helpnext");
		assertEquals(13, Play.topId());
		// help over the pause form goes back to it
		Play.tap("pause");
		Play.tap("b_help");
		for (int i = 0; i < 3; i++)
			Play.tap("helpnext");
		// Help opened from the pause form returns to the pause form (20), not to the game.
		assertEquals(20, Play.topId());

		Play.start();
		openLevel1();
		assertEquals(13, Play.topId());
		assertFalse(GameStorage.way1Enabled);
	}
}
