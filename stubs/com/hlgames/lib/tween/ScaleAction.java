// Stand-in for the framework's scale action (com.hlgames.lib.tween.ScaleAction); delegates to aurelienribon.tweenengine.g.
package com.hlgames.lib.tween;

import aurelienribon.tweenengine.g;
import com.hlgames.lib.widget.Widget;

public final class ScaleAction {
	/** Scales the node to sx,sy over the given seconds; returns the tween. */
	public static g start(Widget node, float sx, float sy, float seconds) { return g.scaleTo(node, sx, sy, seconds); }
}
