// Stand-in for the analytics helper (com.d.flurryanalytics.FlurryHelper): sends nothing, only logs that it was asked.
package com.d.flurryanalytics;

import android.app.Activity;
import android.util.Log;

public class FlurryHelper {
	public static void flurryInit(Activity activity) {
		Log.i("FlurryHelper", "stand-in: no analytics are started");
	}
}
