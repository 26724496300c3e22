package com.LandaRa.puzzle.snooker.game;

import com.hlgames.lib.f.q;

/**
 * Holds the owning scene and adds no behaviour of its own.
 */
final class PassThroughHandlerA implements q {

final GameScene owner;

PassThroughHandlerA(GameScene scene) {
   this.owner = scene;
}
}
