// Stand-in for the framework's move action (com.hlgames.lib.tween.MoveAction); delegates to aurelienribon.tweenengine.g.
package com.hlgames.lib.tween;

import aurelienribon.tweenengine.g;
import com.hlgames.lib.widget.Widget;

public final class MoveAction {
	/** Moves the node to x,y over the given seconds; returns the tween. */
	public static g start(Widget node, float x, float y, float seconds) { return g.moveTo(node, x, y, seconds); }
}
