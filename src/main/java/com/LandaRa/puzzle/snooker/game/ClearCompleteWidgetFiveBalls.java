/*
 * When b_ runs, it clears the owner GameScene's completeWidget, sets levelDone to true and returns
 * true.
 */
package com.LandaRa.puzzle.snooker.game;

import com.hlgames.lib.b.t;

final class ClearCompleteWidgetFiveBalls implements t {

final GameScene owner;

ClearCompleteWidgetFiveBalls(GameScene scene) {
   this.owner = scene;
}

@Override
public final boolean b_() {
	this.owner.completeWidget = null;
	this.owner.levelDone = true;
   return true;
}
}
