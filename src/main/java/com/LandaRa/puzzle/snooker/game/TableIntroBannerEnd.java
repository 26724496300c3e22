/*
 * Created in TableIntroBannerHold.a for the c.a(sprite, 427, 240, 1) result; the TableScreen and
 * sprite are read through the parent.
 */
package com.LandaRa.puzzle.snooker.game;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

/**
 * Same as TableLevelBannerEnd. Ends in state 1.
 */
final class TableIntroBannerEnd implements k {

final TableIntroBannerHold parent;

TableIntroBannerEnd(TableIntroBannerHold parent) {
   this.parent = parent;
}

@Override
public final void a(a_2 node) {
	// TableScreen is reached through self here, where the SnookerGameScreen ends use instance.
	this.parent.scene.self.d(this.parent.sprite);
	this.parent.scene.setState((byte)1);
}
}
