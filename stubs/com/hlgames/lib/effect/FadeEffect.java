// Stand-in for the framework's fade effect (com.hlgames.lib.effect.FadeEffect); delegates to aurelienribon.tweenengine.g.
package com.hlgames.lib.effect;

import aurelienribon.tweenengine.g;
import com.hlgames.lib.widget.Widget;

public final class FadeEffect {
	/** Fades the node out (alpha to 0) over the given seconds; returns the tween. */
	public static g start(Widget node, float seconds) { return g.fadeOut(node, seconds); }

	/** Same as start. */
	public static g apply(Widget node, float seconds) { return g.fadeOut(node, seconds); }
}
