// Stand-in for the game framework's coordinate helper (com.hlgames.lib.util.Coords); delegates to util.Tools.
package com.hlgames.lib.util;

public final class Coords {
	/** 480 - y - h, see Tools.toScreenY. */
	public static float flipY(float y, float h) {
		return Tools.toScreenY(y, h);
	}
}
