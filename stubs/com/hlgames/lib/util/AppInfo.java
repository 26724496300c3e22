// Stand-in for the game framework's app description (com.hlgames.lib.util.AppInfo).
package com.hlgames.lib.util;

import com.hlgames.lib.HualeActivity;

public class AppInfo {
	public static String describe() {
		return HualeActivity.instance == null ? "?" : HualeActivity.instance.getPackageName();
	}
}
