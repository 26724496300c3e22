// Stand-in for the game framework's logger (com.hlgames.lib.util.Logger): writes to Android's log.
package com.hlgames.lib.util;

public class Logger {
	public static void log(String message) {
		android.util.Log.d("game", message);
	}
}
