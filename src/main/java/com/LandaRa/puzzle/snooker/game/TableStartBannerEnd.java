/*
 * Created in TableStartBannerHold.a and attached to c.a(sprite, 427, 240, 1); the scene and sprite
 * come from that parent.
 */
package com.LandaRa.puzzle.snooker.game;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

/**
 * SceneStartBannerEnd for a TableScreen. Ends in state 3.
 */
final class TableStartBannerEnd implements k {

final TableStartBannerHold parent;

TableStartBannerEnd(TableStartBannerHold parent) {
   this.parent = parent;
}

@Override
public final void a(a_2 node) {
	this.parent.scene.self.d(this.parent.sprite);
	// Unlike the intro and level ends, this one leaves the TableScreen in state 3.
	this.parent.scene.setState((byte)3);
}
}
