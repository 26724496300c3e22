package com.LandaRa.puzzle.snooker.game;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

/**
 * Second step of the B chain. It ends in state 3, as E and H do.
 */
final class SlideInEndB implements k {

final SlideInStartB parent;

SlideInEndB(SlideInStartB parent) {
   this.parent = parent;
}

@Override
public final void a(a_2 node) {
	this.parent.scene.instance.d(this.parent.sprite);
	this.parent.scene.setState((byte)3);
}
}
