// Stand-in for the framework's pop-up action (com.hlgames.lib.action.PopupAction); delegates to aurelienribon.tweenengine.g.
package com.hlgames.lib.action;

import aurelienribon.tweenengine.g;
import com.hlgames.lib.widget.Widget;

public final class PopupAction {
	/** Pops the node up (scale 0 to 1) over the given seconds; returns the tween. */
	public static g play(Widget node, float seconds) { return g.popUp(node, seconds); }
}
