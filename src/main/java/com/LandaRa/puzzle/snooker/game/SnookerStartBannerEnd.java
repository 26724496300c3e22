/*
 * Built inside SnookerStartBannerHold.a and attached to the c.a(sprite, 427, 240, 1) result; it
 * reaches the screen and sprite through that parent.
 */
package com.LandaRa.puzzle.snooker.game;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

/**
 * SnookerGameScreen counterpart of SceneStartBannerEnd, reading instance. Ends in state 3.
 */
final class SnookerStartBannerEnd implements k {
	final SnookerStartBannerHold parent;

	SnookerStartBannerEnd(SnookerStartBannerHold start) {
		this.parent = start;
	}

	@Override
	public final void a(a_2 node) {
		// The sprite goes to instance.d first; this end then moves to state 3, not state 1 as the
		// level banner end does.
		parent.scene.instance.d(parent.sprite);
		parent.scene.setState((byte) 3);
	}
}
