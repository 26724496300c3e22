// Stand-in for the game framework's application statics (com.hlgames.lib.GameApp): the controller, pause, exit,
// feature flags and platform requests.
package com.hlgames.lib;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.hlgames.lib.form.FormManager;
import com.hlgames.lib.ui.FormController;

public class GameApp {
	public static FormController controller, currentScreen;
	public static float scale = 1;
	/** The layout the pause form is built from (registered by the game screens), and whether the game is paused. */
	public static String pauseLayout = "pause";
	public static boolean paused;
	/** Feature flags; 4 is on (rating prompt, debug output). */
	public static boolean[] flags = { false, false, false, false, true };

	public static boolean isEnabled(int flag) {
		return flag >= 0 && flag < flags.length && flags[flag];
	}

	/** Leaves the game through the controller. */
	public static void exit() {
		controller.exitGame();
	}

	/** Pauses the game and opens the pause form on top. */
	public static void pause() {
		if (paused)
			return;
		paused = true;
		FormManager.show(null, pauseLayout);
	}

	/** The end of a round, where the framework would show an interstitial ad: nothing here. */
	public static void onRoundEnd() {
	}

	/** Platform requests: 4 opens the game's store page to rate it; true when Android could open it. */
	public static boolean requestAction(int action) {
		if (action != 4 || HualeActivity.instance == null)
			return false;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + HualeActivity.instance.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			HualeActivity.instance.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	static void register(String[] names) {
		if (names != null && names.length > 0)
			pauseLayout = names[0];
	}
}
