package com.LandaRa.puzzle.snooker.game;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

/**
 * Second step of GameScene's start-banner chain. It ends in state 3, as the other two screens' do.
 */
final class SceneStartBannerEnd implements k {

final SceneStartBannerHold parent;

SceneStartBannerEnd(SceneStartBannerHold parent) {
   this.parent = parent;
}

@Override
public final void a(a_2 node) {
	this.parent.scene.instance.d(this.parent.sprite);
	this.parent.scene.setState((byte)3);
}
}
