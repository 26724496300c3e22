// Stand-in for the framework's move action (com.hlgames.lib.action.MoveAction); delegates to aurelienribon.tweenengine.g.
package com.hlgames.lib.action;

import aurelienribon.tweenengine.g;
import com.hlgames.lib.widget.Widget;

public final class MoveAction {
	/** Moves the node to x,y over the given seconds; returns the tween. */
	public static g moveTo(Widget node, float x, float y, float seconds) { return g.moveTo(node, x, y, seconds); }
}
