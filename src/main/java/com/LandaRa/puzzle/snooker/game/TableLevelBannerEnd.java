/*
 * Created in TableLevelBannerHold.a and attached to c.a(sprite, 427, 240, 1); its steps and end
 * state match TableIntroBannerEnd.
 */
package com.LandaRa.puzzle.snooker.game;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

/**
 * SceneLevelBannerEnd for a TableScreen. Ends in state 1.
 */
final class TableLevelBannerEnd implements k {

final TableLevelBannerHold parent;

TableLevelBannerEnd(TableLevelBannerHold parent) {
   this.parent = parent;
}

@Override
public final void a(a_2 node) {
	// The sprite passes to self.d before state 1 is set.
	this.parent.scene.self.d(this.parent.sprite);
	this.parent.scene.setState((byte)1);
}
}
