package com.LandaRa.puzzle.snooker.game;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

/**
 * Same as SnookerLevelBannerEnd on a SnookerGameScreen. Ends in state 1.
 */
final class SnookerIntroBannerEnd implements k {
	final SnookerIntroBannerHold parent;

	SnookerIntroBannerEnd(SnookerIntroBannerHold parent) {
		this.parent = parent;
	}

	@Override
	public final void a(a_2 node) {
		parent.scene.instance.d(parent.sprite);
		parent.scene.setState((byte) 1);
	}
}
