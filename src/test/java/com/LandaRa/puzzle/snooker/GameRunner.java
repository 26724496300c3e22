package com.LandaRa.puzzle.snooker;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.hlgames.lib.form.FormManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the game in its host (Robolectric standing in for the phone), plays the taps given in
 * -Dtaps="x,y;x,y" (design units, 854x480) with -Dwait milliseconds between them, writes what the
 * game view shows to target/screen.png and prints the form on top. Not part of the test run; see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRunner {
	@Test
	public void run() throws Exception {
		TableBallActivity activity = Robolectric.buildActivity(TableBallActivity.class).setup().get();
		long wait = Long.parseLong(System.getProperty("wait", "1500"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		for (String tap : System.getProperty("taps", "").split(";")) {
			if (tap.trim().isEmpty())
				continue;
			String[] p = tap.trim().split(",");
			float x = Float.parseFloat(p[0]), y = Float.parseFloat(p[1]);
			FormManager.touch(0, x, y, 0);
			FormManager.touch(2, x, y, 0);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait));
		}
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			activity.frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("On top: form " + FormManager.top().formId + " (layout "
				+ FormManager.layouts.get(FormManager.layouts.size() - 1) + "); picture in target/screen.png");
	}
}
