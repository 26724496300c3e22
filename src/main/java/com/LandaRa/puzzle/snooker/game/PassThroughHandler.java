/*
 * Implements q and only stores the GameScene it is given.
 */
package com.LandaRa.puzzle.snooker.game;

import com.hlgames.lib.f.q;

final class PassThroughHandler implements q {

final GameScene owner;

PassThroughHandler(GameScene scene) {
   this.owner = scene;
}
}
