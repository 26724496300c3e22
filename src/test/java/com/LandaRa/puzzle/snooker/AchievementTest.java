/*
 * Robolectric tests of the achievement list opened from the awards button: a cue bought in the
 * shop and every set 1 level at 3 stars give claimable tiers, each claim pays gold once, and
 * GameStorage keeps the claim across Play.start restarts.
 */
package com.LandaRa.puzzle.snooker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.LandaRa.puzzle.snooker.ball.GameStorage;
import com.hlgames.lib.widget.Widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AchievementTest {
	/** Row i of the open achievement list. */
	static Widget row(int i) {
		// The list is taken as the last child of the top form, so row indexes count within that
		// list.
		Widget list = Play.top().children.get(Play.top().children.size() - 1);
		return list.children.get(i);
	}

	static String text(Widget row, String name) {
		return row.findChild(name).graphic.text;
	}

	@Test
	public void aBoughtCueTierIsClaimedOnceForItsGold() {
		Play.start();
		GameStorage.setGold(50);
		Play.tap("shop");
		Play.tap(ShopTest.cue(1));
		Play.tap("buy");
		Play.tap("close");
		assertTrue(MainMenuTest.shown("achievement_prompt"));
		Play.tap("awards");
		Widget cues = row(3);
		assertEquals("1", text(cues, "current"));
		assertEquals("10", text(cues, "reward"));
		assertEquals(0, MainMenuTest.frame(cues.findChild("accept")));
		Play.tap(cues.findChild("accept"));
		// Starting from 50, a balance of 10 after the reward of 10 means the purchase used all 50.
		assertEquals(10, GameStorage.gold);
		assertEquals("3", text(cues, "target"));
		assertEquals(1, MainMenuTest.frame(cues.findChild("accept")));
		// A second tap while the next target of 3 is unmet must not pay again.
		Play.tap(cues.findChild("accept"));
		assertEquals(10, GameStorage.gold);
		Play.tap("close");
		assertFalse(MainMenuTest.shown("achievement_prompt"));

		// the claim is stored: after a restart the tier cannot be claimed again
		Play.start();
		Play.tap("awards");
		Play.tap(row(3).findChild("accept"));
		assertEquals(10, GameStorage.gold);
		// A value of 1 in achievementChecks[3][0][1] is what the stored claim for row 3's first
		// tier looks like.
		assertEquals(1, GameStorage.achievementChecks[3][0][1]);
	}

	@Test
	public void allStarsOfSet1ReachTheirOnlyTierWhenTheListOpens() {
		Play.start();
		// Thirty levels at 3 stars each give the 90 shown as current.
		for (short i = 0; i < 30; i++)
			GameStorage.setLayout1Value(i, (short) 3);
		Play.tap("awards");
		Widget stars = row(5);
		assertEquals("90", text(stars, "current"));
		Play.tap(stars.findChild("accept"));
		assertEquals(900, GameStorage.gold);
		// Frame 2 follows the only tier being taken, where the cue row showed frame 1 with a
		// further target left.
		assertEquals(2, MainMenuTest.frame(stars.findChild("accept")));

		Play.start();
		// After a restart achievementAll[5] is 1, the row still shows frame 2, and tapping pays
		// nothing more.
		assertEquals(1, GameStorage.achievementAll[5]);
		Play.tap("awards");
		assertEquals(2, MainMenuTest.frame(row(5).findChild("accept")));
		Play.tap(row(5).findChild("accept"));
		assertEquals(900, GameStorage.gold);
	}
}
