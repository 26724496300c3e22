// Stand-in for the framework's obfuscated move-tween helper (com.hlgames.lib.g.c); delegates to aurelienribon.tweenengine.g.
package com.hlgames.lib.g;

import aurelienribon.tweenengine.g;
import com.hlgames.lib.widget.Widget;

public final class c {
	/** Moves the node to x,y over the given seconds; returns the tween. */
	public static g a(Widget node, float x, float y, float seconds) { return g.moveTo(node, x, y, seconds); }
}
