// Stand-in for the framework's scale effect (com.hlgames.lib.effect.ScaleEffect); delegates to aurelienribon.tweenengine.g.
package com.hlgames.lib.effect;

import aurelienribon.tweenengine.g;
import com.hlgames.lib.widget.Widget;

public final class ScaleEffect {
	/** Scales the node to sx,sy over the given seconds; returns the tween. */
	public static g apply(Widget node, float sx, float sy, float seconds) { return g.scaleTo(node, sx, sy, seconds); }
}
