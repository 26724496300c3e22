/*
 * Checks the launch of the game activity: it opens on form 19 with menu music playing and gold
 * loaded from storage, and Back finishes the activity. It also checks that play switches to form
 * 31 and that the menu's play widget is painted in its own colour.
 */
package com.LandaRa.puzzle.snooker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.LandaRa.puzzle.snooker.ball.GameStorage;
import com.hlgames.lib.form.FormManager;
import com.hlgames.lib.platform.SoundManager;
import com.hlgames.lib.storage.Storage;
import com.hlgames.lib.widget.Widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startsOnTheMainMenuWithMusicAndSavedProgressAndBackLeaves() {
		// Storage is loaded and the gold key p_g_c is set to 77 before the start, so the game
		// should read back 77 as its gold.
		Storage.load(RuntimeEnvironment.getApplication(), GameConfig.CONF_DATA_FILE);
		Storage.put("p_g_c", 77L);
		TableBallActivity activity = Play.start();
		assertEquals(19, Play.topId());
		assertEquals("m_menu.ogg", SoundManager.music);
		assertTrue(SoundManager.musicPlaying);
		assertEquals(77L, GameStorage.gold);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void mainMenuButtonSwitchesToTheWorldList() {
		Play.start();
		Play.tap("play");
		assertEquals(31, Play.topId());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theGameViewPaintsTheMenuPlaceholders() {
		TableBallActivity activity = Play.start();
		Widget play = FormManager.top().findChild("play");
		// Samples a point 3 units inside the play widget's top-left corner. Its RGB is compared
		// with the widget colour, and its alpha is checked separately as fully opaque.
		int pixel = activity.frame.getPixel((int) play.absX() + 3, (int) play.absY() + 3);
		assertEquals(play.color & 0xFFFFFF, pixel & 0xFFFFFF);
		assertEquals(0xFF, Color.alpha(pixel));
	}
}
