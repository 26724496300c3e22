package com.LandaRa.puzzle.snooker.game;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

/**
 * Like SlideInEndA, but reads self on a TableScreen. Ends in state 1.
 */
final class SlideInEndD implements k {

final SlideInStartD parent;

SlideInEndD(SlideInStartD parent) {
   this.parent = parent;
}

@Override
public final void a(a_2 node) {
	this.parent.scene.self.d(this.parent.sprite);
	this.parent.scene.setState((byte)1);
}
}
