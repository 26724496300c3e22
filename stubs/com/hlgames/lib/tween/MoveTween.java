// Stand-in for the framework's move tween (com.hlgames.lib.tween.MoveTween); delegates to aurelienribon.tweenengine.g.
package com.hlgames.lib.tween;

import aurelienribon.tweenengine.g;
import com.hlgames.lib.widget.Widget;

public final class MoveTween {
	/** Moves the node to x,y over the given seconds; returns the tween. */
	public static g moveTo(Widget node, float x, float y, float seconds) { return g.moveTo(node, x, y, seconds); }

	/** Moves the node to x,y over the given seconds; returns the tween. */
	public static g to(Widget node, float x, float y, float seconds) { return g.moveTo(node, x, y, seconds); }
}
