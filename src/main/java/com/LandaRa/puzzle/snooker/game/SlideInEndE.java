package com.LandaRa.puzzle.snooker.game;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

/**
 * Like SlideInEndB, but reads self on a TableScreen. Ends in state 3.
 */
final class SlideInEndE implements k {

final SlideInStartE parent;

SlideInEndE(SlideInStartE parent) {
   this.parent = parent;
}

@Override
public final void a(a_2 node) {
	this.parent.scene.self.d(this.parent.sprite);
	this.parent.scene.setState((byte)3);
}
}
