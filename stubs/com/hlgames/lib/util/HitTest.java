// Stand-in for the game framework's hit test (com.hlgames.lib.util.HitTest); delegates to util.Geometry.
package com.hlgames.lib.util;

public final class HitTest {
	/** True when the point x,y lies in the rectangle left,top - right,bottom (edges included). */
	public static boolean inRect(float x, float y, float left, float top, float right, float bottom) {
		return Geometry.inRect(x, y, left, top, right, bottom);
	}
}
