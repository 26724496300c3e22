package com.LandaRa.puzzle.snooker.game;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

/**
 * Same as SlideInEndD on a TableScreen, reading self. Ends in state 1.
 */
final class SlideInEndF implements k {

final SlideInStartF parent;

SlideInEndF(SlideInStartF parent) {
   this.parent = parent;
}

@Override
public final void a(a_2 node) {
	this.parent.scene.self.d(this.parent.sprite);
	this.parent.scene.setState((byte)1);
}
}
