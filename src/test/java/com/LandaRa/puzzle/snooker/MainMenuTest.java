/*
 * Exercises the main form (19), always from a fresh Play.start: its buttons, its sound and music
 * switches, the badges over achievements and shop, and the daily reward tier. Both frame helpers
 * read element 2 of the short array that graphic property 6 returns, which these tests take as the
 * frame a node shows, and shown reads the visible flag of the node. Persistence is checked by
 * calling Play.start a second time, which builds a new activity over the data already stored.
 */
package com.LandaRa.puzzle.snooker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.LandaRa.puzzle.snooker.ball.GameStorage;
import com.h.a.z.u.ad.IAd;
import com.hlgames.lib.HualeActivity;
import com.hlgames.lib.form.FormManager;
import com.hlgames.lib.platform.SoundManager;
import com.hlgames.lib.widget.Widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	/** The frame a node of the top form shows. */
	static int frame(String name) {
		return frame(Play.top().findChild(name));
	}

	static int frame(Widget node) {
		return ((short[]) node.graphic.getProperty(6))[2];
	}

	static boolean shown(String name) {
		return Play.top().findChild(name).visible;
	}

	@Test
	public void menuButtonsReachTheirFormsAndTheAds() {
		Play.start();
		int more = HualeActivity.moreGamesRequests;
		Play.tap("moregame");
		Play.tap("gift");
		assertEquals(more + 1, HualeActivity.moreGamesRequests);
		assertEquals(IAd.AD_POS.GAME_CUSTOM, HualeActivity.adPosition);
		String[] buttons = { "challenge", "practice", "b_help", "awards", "shop" };
		int[] forms = { 3, 17, 16, 1, 25 };
		for (int i = 0; i < buttons.length; i++) {
			Play.tap(buttons[i]);
			assertEquals(forms[i], Play.topId());
			// Each form is left by switching straight back to main, so every button is tapped from
			// the menu.
			FormManager.switchForm(null, "main", false, null);
		}
		// After the five buttons the loop leaves configIndex at 4; FormsTest sets it back to 0
		// before each form it opens.
		assertEquals(4, GameConfig.configIndex);
		// a tap on empty space of a menu form sparkles until the sparkle's animation ends
		Play.tap("b_help");
		int nodes = Play.top().children.size();
		Play.tap(20, 20);
		assertEquals(nodes + 1, Play.top().children.size());
		Play.idle(500);
		assertEquals(nodes, Play.top().children.size());
	}

	@Test
	public void soundAndMusicSwitchesShowTheirStateAndSurviveARestart() {
		Play.start();
		assertEquals(0, frame("mainsound"));
		assertEquals(0, frame("mainmusic"));
		Play.tap("mainsound");
		Play.tap("mainmusic");
		assertFalse(SoundManager.soundOn);
		assertFalse(SoundManager.musicPlaying);
		assertEquals(1, frame("mainsound"));
		assertEquals(1, frame("mainmusic"));

		Play.start();
		// After the restart even musicOn is off, not only playback, so the switch states came back
		// from storage.
		assertFalse(SoundManager.soundOn || SoundManager.musicOn || SoundManager.musicPlaying);
		assertEquals(1, frame("mainsound"));
		assertEquals(1, frame("mainmusic"));
		Play.tap("mainmusic");
		assertTrue(SoundManager.musicPlaying);
		assertEquals(0, frame("mainmusic"));
	}

	@Test
	public void badgesFollowClaimableTiersAndAffordableCuesWhenTheMenuIsBackOnTop() {
		Play.start();
		assertFalse(shown("achievement_prompt") || shown("shop_prompt"));
		GameStorage.setAchievementCheck((byte) 2, (byte) 0, (byte) 0);
		GameStorage.setGold(50);
		Play.tap("b_help");
		// The badges are read only after help has been opened and left with FormManager.back,
		// since they follow the state when the menu comes back on top.
		FormManager.back();
		assertTrue(shown("achievement_prompt") && shown("shop_prompt"));
		// a claimed tier, and all ten cues bought, put them out
		GameStorage.setAchievementCheck((byte) 2, (byte) 0, (byte) 1);
		GameStorage.setAchievementValue((byte) 3, 10);
		Play.tap("b_help");
		FormManager.back();
		assertFalse(shown("achievement_prompt") || shown("shop_prompt"));
	}

	@Test
	public void dailyRewardTierCountsTheMinutesSinceTheDaysFirstOpening() {
		Play.start();
		assertEquals("1", Play.top().findChild("reward_level").graphic.text);
		// With startTime moved back 150 minutes, the restart raises the shown tier from 1 to 3 and
		// sets bestRecords[2] to 30.
		GameStorage.setStartTime(GameStorage.startTime - 150 * 60000L);
		Play.start();
		assertTrue(shown("reward_level"));
		assertEquals("3", Play.top().findChild("reward_level").graphic.text);
		assertEquals(30, GameStorage.bestRecords[2]);
	}
}
