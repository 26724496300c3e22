// Stand-in for the game framework's colour helper (com.hlgames.lib.graphics.ColorUtil); it keeps each node's tint.
package com.hlgames.lib.graphics;

import com.hlgames.lib.widget.Widget;

import java.util.WeakHashMap;

public final class ColorUtil {
	/** The tint (r, g, b, 0..1) last set per node. */
	public static final WeakHashMap<Widget, float[]> tints = new WeakHashMap<>();

	public static void setColor(Widget node, float r, float g, float b) {
		tints.put(node, new float[] { r, g, b });
	}
}
