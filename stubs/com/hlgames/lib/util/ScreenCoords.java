// Stand-in for the game framework's screen coordinate helpers (com.hlgames.lib.util.ScreenCoords); delegates to util.Tools.
package com.hlgames.lib.util;

public final class ScreenCoords {
	/** 480 - y - h, see Tools.toScreenY. */
	public static float flipY(float y, float h) {
		return Tools.toScreenY(y, h);
	}

	/** Same as flipY. */
	public static float convertY(float y, float h) {
		return Tools.toScreenY(y, h);
	}
}
