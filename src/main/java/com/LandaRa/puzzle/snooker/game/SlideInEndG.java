package com.LandaRa.puzzle.snooker.game;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

/**
 * SnookerGameScreen counterpart of SlideInEndA, reading instance. Ends in state 1.
 */
final class SlideInEndG implements k {
	final SlideInStartG parent;

	SlideInEndG(SlideInStartG parent) {
		this.parent = parent;
	}

	@Override
	public final void a(a_2 node) {
		parent.scene.instance.d(parent.sprite);
		parent.scene.setState((byte) 1);
	}
}
