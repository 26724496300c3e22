package com.LandaRa.puzzle.snooker.game;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

final class SlideInEndA implements k {

final SlideInStartA parent;

SlideInEndA(SlideInStartA parent) {
   this.parent = parent;
}

@Override
public final void a(a_2 node) {
	this.parent.scene.instance.d(this.parent.sprite);
	this.parent.scene.setState((byte)1);
}
}
