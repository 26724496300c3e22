// Stand-in for the framework's tween helpers (com.hlgames.lib.tween.Tweens); delegates to aurelienribon.tweenengine.g.
package com.hlgames.lib.tween;

import aurelienribon.tweenengine.g;
import com.hlgames.lib.widget.Widget;

public final class Tweens {
	/** Moves the node to x,y over the given seconds; returns the tween. */
	public static g moveTo(Widget node, float x, float y, float seconds) { return g.moveTo(node, x, y, seconds); }

	/** Scales the node to sx,sy over the given seconds; returns the tween. */
	public static g scaleTo(Widget node, float sx, float sy, float seconds) { return g.scaleTo(node, sx, sy, seconds); }
}
