// Stand-in for the game framework's utilities (com.hlgames.lib.util.Utils); delegates to util.Tools.
package com.hlgames.lib.util;

public final class Utils {
	/** The asset file of that name (type 2 = the assets); read() gives its bytes. */
	public static Resource openFile(String name, byte type) {
		return Tools.open(name, type);
	}

	/** 480 - y - h, see Tools.toScreenY. */
	public static float transformY(float y, float h) {
		return Tools.toScreenY(y, h);
	}
}
