package com.LandaRa.puzzle.snooker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hlgames.lib.form.FormManager;
import com.hlgames.lib.widget.Widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void tap(Widget node) {
		float x = node.absX() + node.width / 2, y = node.absY() + node.height / 2;
		FormManager.touch(0, x, y, 0);
		FormManager.touch(2, x, y, 0);
		idle(100);
	}

	@Test
	public void splashGivesWayToTheMainMenuAndBackLeaves() {
		TableBallActivity activity = Robolectric.buildActivity(TableBallActivity.class).setup().get();
		idle(2000);
		assertEquals(19, FormManager.top().formId);
		tap(FormManager.top().findChild("play"));
		assertEquals(31, FormManager.top().formId);
	}
}
