/*
 * Drives the item select form (17) of level 6 of set 1 and buys items with the gold set
 * beforehand. With 40 gold, item1 takes 30 and leaves 10, while item2 opens form 27 and leaves the
 * gold and powerBoost as they were. A bought item is handed back through cancel0, and a round
 * started with item1 doubles its pots for that round only.
 */
package com.LandaRa.puzzle.snooker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.LandaRa.puzzle.snooker.ball.GameStorage;
import com.LandaRa.puzzle.snooker.game2.GameScreen;
import com.LandaRa.puzzle.snooker.game2.LevelButton;
import com.hlgames.lib.storage.Storage;
import com.hlgames.lib.widget.Widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Items before a round: the item select (ball/ItemSelectScene with its ShopForm panel) of set 1. */
@RunWith(RobolectricTestRunner.class)
public class ItemSelectTest {
	/** From the start to the item select of level 6, whose row asks for it, with that much gold. */
	static void openItemSelectOfLevelSix(long gold) {
		Set1Test.start();
		GameStorage.setLayout1Visited((byte) 5);
		GameStorage.setGold(gold);
		Play.tap("play");
		Play.tap("entergame");
		// The level buttons are siblings of the level1 node; the one with levelIndex 5 is level 6,
		// as the label_level check confirms.
		for (Widget w : Play.top().findChild("level1").parent.children)
			if (((LevelButton) w).levelIndex == 5)
				Play.tap(w);
		assertEquals(17, Play.topId());
	}

	static String text(String name) {
		return Play.top().findChild(name).graphic.text;
	}

	@Test
	public void itemsAreBoughtWithEnoughGoldAndGivenBack() {
		openItemSelectOfLevelSix(40);
		assertEquals("40", text("label_gold"));
		assertEquals("6", text("label_level"));
		assertEquals("objective 2: five yellows", 2, Set1Test.frame(Play.top().findChild("targetinfo")));

		Play.tap("item2");
		assertEquals("50 gold is more than there is", 27, Play.topId());
		Play.tap("ok");
		assertEquals(40, GameStorage.gold);
		assertFalse(GameScreen.powerBoost);

		Play.tap("item1");
		Play.idle(600);
		// The stored long under p_g_c follows the gold left: 40 - 30 = 10 here, and back to 40
		// once the item is returned.
		assertEquals(10, Storage.getLong("p_g_c"));
		assertEquals("10", text("label_gold"));
		assertTrue(GameScreen.bonusOption);
		assertFalse(Play.top().findChild("item1").visible);
		// The show0 slot shows frame 1 while an item sits in it and frame 3 once the item is given
		// back.
		assertEquals(1, Set1Test.frame(Play.top().findChild("show0")));

		Play.tap("cancel0");
		Play.idle(600);
		assertEquals(40, Storage.getLong("p_g_c"));
		assertFalse(GameScreen.bonusOption);
		assertTrue(Play.top().findChild("item1").visible);
		assertEquals(3, Set1Test.frame(Play.top().findChild("show0")));
	}

	@Test
	public void doublePointsBoughtBeforeARoundDoubleItsPots() {
		openItemSelectOfLevelSix(30);
		Play.tap("item1");
		Play.idle(600);
		Play.tap("start");
		for (int i = 0; i < 3; i++)
			Play.tap("helpnext");
		Play.idle(4500);
		assertEquals(13, Play.topId());
		Set1Test.pot(Set1Test.ball(1), Set1Test.pocket("hole3", -1));
		// One red pot scores 200 here, where the first pot in Set1Test scores 100 without the
		// item.
		assertEquals(200, GameScreen.totalScore);

		// Emptying the shots ends the round; giveup and then retry lead back to item select with
		// bonusOption cleared.
		GameScreen.remainingShots = 0;
		Play.idle(3000);
		Play.tap("giveup");
		Play.tap("retry");
		assertEquals(17, Play.topId());
		assertFalse("items last one round", GameScreen.bonusOption);
	}
}
