/*
 * Shows the rating popup (PingFenForm, id 21) over the main form and taps its rate button, first
 * with Robolectric recording the started activity, then with checkActivities(true), under which
 * the view intent has no activity to resolve. With a store, the intent opens the app's market
 * page, the rated flag and p_i_r are stored, and 700 ms later the main form (19) is back on top.
 * Without a store nothing is stored, the popup stays up, and later closes it.
 */
package com.LandaRa.puzzle.snooker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.LandaRa.puzzle.snooker.ball.GameStorage;
import com.hlgames.lib.form.FormManager;
import com.hlgames.lib.storage.Storage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {
	@Test
	public void rateOpensTheStorePageStoresItAndThePopupLeavesAfterTheSlide() {
		TableBallActivity activity = Play.start();
		FormManager.show("PingFenForm", "pingfen");
		Play.tap("ratebtn");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.LandaRa.puzzle.snooker", intent.getDataString());
		assertTrue(GameStorage.isRated && Storage.getBoolean("p_i_r"));
		assertEquals(21, Play.topId());
		Play.idle(700);
		assertEquals(19, Play.topId());
	}

	@Test
	public void withoutAStoreNothingIsStoredAndLaterCloses() {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Play.start();
		FormManager.show("PingFenForm", "pingfen");
		Play.tap("ratebtn");
		Play.idle(700);
		assertFalse(Storage.getBoolean("p_i_r"));
		assertNotNull(Play.top().findChild("rate"));
		Play.tap("later");
		assertEquals(19, Play.topId());
	}
}
