// Stand-in for the framework's scale tween (com.hlgames.lib.tween.ScaleTween); delegates to aurelienribon.tweenengine.g.
package com.hlgames.lib.tween;

import aurelienribon.tweenengine.g;
import com.hlgames.lib.widget.Widget;

public final class ScaleTween {
	/** Scales the node to sx,sy over the given seconds; returns the tween. */
	public static g scaleTo(Widget node, float sx, float sy, float seconds) { return g.scaleTo(node, sx, sy, seconds); }

	/** Scales the node to sx,sy over the given seconds; returns the tween. */
	public static g to(Widget node, float sx, float sy, float seconds) { return g.scaleTo(node, sx, sy, seconds); }
}
