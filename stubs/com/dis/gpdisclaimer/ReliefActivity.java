// Stand-in for the disclaimer dialog (com.dis.gpdisclaimer.ReliefActivity): shows nothing, only logs that it was asked.
package com.dis.gpdisclaimer;

import android.app.Activity;
import android.util.Log;

public class ReliefActivity {
	public static void showDialog(Activity activity) {
		Log.i("ReliefActivity", "stand-in: no disclaimer dialog is shown");
	}
}
