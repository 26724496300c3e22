/*
 * Built inside SnookerLevelBannerHold.a and attached to the result of c.a(sprite, 427, 240, 1);
 * the screen and sprite are read back through that parent.
 */
package com.LandaRa.puzzle.snooker.game;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

/**
 * SnookerGameScreen counterpart of SceneLevelBannerEnd, reading instance. Ends in state 1.
 */
final class SnookerLevelBannerEnd implements k {
	final SnookerLevelBannerHold parent;

	SnookerLevelBannerEnd(SnookerLevelBannerHold parent) {
		this.parent = parent;
	}

	@Override
	public final void a(a_2 node) {
		// The sprite goes to instance.d before the state changes.
		parent.scene.instance.d(parent.sprite);
		parent.scene.setState((byte) 1);
	}
}
