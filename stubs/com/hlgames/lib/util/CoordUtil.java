// Stand-in for the game framework's coordinate helpers (com.hlgames.lib.util.CoordUtil); delegates to util.Tools.
package com.hlgames.lib.util;

public final class CoordUtil {
	/** 480 - y - h, see Tools.toScreenY. */
	public static float flipY(float y, float h) {
		return Tools.toScreenY(y, h);
	}

	/** Same as flipY. */
	public static float toGlY(float y, float h) {
		return Tools.toScreenY(y, h);
	}
}
