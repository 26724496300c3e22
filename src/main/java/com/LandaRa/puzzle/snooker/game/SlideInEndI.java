package com.LandaRa.puzzle.snooker.game;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

/**
 * Same as SlideInEndG on a SnookerGameScreen. Ends in state 1.
 */
final class SlideInEndI implements k {
	final SlideInStartI parent;

	SlideInEndI(SlideInStartI parent) {
		this.parent = parent;
	}

	@Override
	public final void a(a_2 node) {
		parent.scene.instance.d(parent.sprite);
		parent.scene.setState((byte) 1);
	}
}
