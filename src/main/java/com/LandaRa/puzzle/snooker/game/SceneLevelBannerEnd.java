/*
 * Final step of GameScene's level-banner chain: it hands the banner sprite to the scene instance's
 * d, then sets the scene to state 1.
 */
package com.LandaRa.puzzle.snooker.game;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

final class SceneLevelBannerEnd implements k {

final SceneLevelBannerHold parent;

SceneLevelBannerEnd(SceneLevelBannerHold parent) {
   this.parent = parent;
}

@Override
public final void a(a_2 node) {
	this.parent.scene.instance.d(this.parent.sprite);
	this.parent.scene.setState((byte)1);
}
}
