package com.LandaRa.puzzle.snooker.game;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

/**
 * Second step of GameScene's intro-banner chain, and the only chain that ends in state 0.
 */
final class SceneIntroBannerEnd implements k {

final SceneIntroBannerHold parent;

SceneIntroBannerEnd(SceneIntroBannerHold parent) {
   this.parent = parent;
}

@Override
public final void a(a_2 node) {
	this.parent.scene.instance.d(this.parent.sprite);
	this.parent.scene.setState((byte)0);
}
}
