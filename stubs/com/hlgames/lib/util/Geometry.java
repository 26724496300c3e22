// Stand-in for the game framework's geometry helpers (com.hlgames.lib.util.Geometry).
package com.hlgames.lib.util;

public final class Geometry {
	/** True when the point x,y lies in the rectangle left,top - right,bottom (edges included). */
	public static boolean inRect(float x, float y, float left, float top, float right, float bottom) {
		return x >= left && x <= right && y >= top && y <= bottom;
	}

	/** Same as inRect. */
	public static boolean contains(float x, float y, float left, float top, float right, float bottom) {
		return inRect(x, y, left, top, right, bottom);
	}

	/** Same as inRect. */
	public static boolean containsPoint(float x, float y, float left, float top, float right, float bottom) {
		return inRect(x, y, left, top, right, bottom);
	}

	/** Same as inRect. */
	public static boolean isInside(float x, float y, float left, float top, float right, float bottom) {
		return inRect(x, y, left, top, right, bottom);
	}

	/** True when two rectangles {left, top, right, bottom} overlap (touching edges count). */
	public static boolean intersects(int[] a, int[] b) {
		return a[0] <= b[2] && b[0] <= a[2] && a[1] <= b[3] && b[1] <= a[3];
	}
}
