package com.LandaRa.puzzle.snooker.game;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;
import com.hlgames.lib.b.d;
import com.hlgames.lib.g.c;

final class SceneStartBannerHold implements k {

final GameScene scene;
final d sprite;

SceneStartBannerHold(GameScene scene, d sprite) {
   this.scene = scene;
   this.sprite = sprite;
}

/**
 * Targets 427,240, the centre of the 854 by 480 screen, and chains SceneStartBannerEnd as the next
 * callback.
 */
@Override
public final void a(a_2 node) {
	c.a(this.sprite, 427.0F, 240.0F, 1.0F).a(new SceneStartBannerEnd(this));
	 
}
}
