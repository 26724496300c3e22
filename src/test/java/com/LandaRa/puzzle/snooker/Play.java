package com.LandaRa.puzzle.snooker;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hlgames.lib.form.FormManager;
import com.hlgames.lib.widget.Widget;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Test helper: starts the game as a user would and plays taps on it. */
final class Play {
	static TableBallActivity start() {
		TableBallActivity activity = Robolectric.buildActivity(TableBallActivity.class).setup().get();
		idle(1500);
		return activity;
	}

	/** Lets the frame loop, timers and tweens run for that long. */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static Widget top() {
		return FormManager.top();
	}

	static int topId() {
		return FormManager.top().formId;
	}

	/** Taps the middle of the named node of the form on top. */
	static void tap(String name) {
		Widget node = top().findChild(name);
		assertNotNull(name, node);
		tap(node);
	}

	static void tap(Widget node) {
		tap(node.absX() + node.width / 2, node.absY() + node.height / 2);
	}

	/** The first ball of that kind (0 cue, 1 red, 2 yellow, 3 black) in a screen's list, the cue ball left aside; null if none. */
	static com.LandaRa.puzzle.snooker.ball.Ball ball(Iterable<?> balls, Object cueBall, int kind) {
		for (Object o : balls)
			if (((com.LandaRa.puzzle.snooker.ball.Ball) o).ballKind == kind && o != cueBall)
				return (com.LandaRa.puzzle.snooker.ball.Ball) o;
		return null;
	}

	static void tap(float x, float y) {
		FormManager.touch(0, x, y, 0);
		FormManager.touch(2, x, y, 0);
		idle(100);
	}
}
