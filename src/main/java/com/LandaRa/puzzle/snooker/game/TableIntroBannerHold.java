package com.LandaRa.puzzle.snooker.game;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;
import com.hlgames.lib.b.d;
import com.hlgames.lib.g.c;

final class TableIntroBannerHold implements k {

final TableScreen scene;

final d sprite;

TableIntroBannerHold(TableScreen scene, d sprite) {
   this.scene = scene;
   this.sprite = sprite;
}

/**
 * Targets 427,240, the centre of the 854 by 480 screen, and chains TableIntroBannerEnd as the next
 * callback.
 */
@Override
public final void a(a_2 node) {
	c.a(this.sprite, 427.0F, 240.0F, 1.0F).a(new TableIntroBannerEnd(this));
	 
}
}
