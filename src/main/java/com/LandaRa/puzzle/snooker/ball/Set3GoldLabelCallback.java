/*
 * Adds a flat 10 to GameStorage.gold, with no flag to double it, and stores the total through
 * setGold before removing the tween's o() object from SnookerGameScreen.sprites.
 */
package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;

import com.LandaRa.puzzle.snooker.game2.SnookerGameScreen;

final class Set3GoldLabelCallback implements k {
    final Ball owner;

    Set3GoldLabelCallback(Ball ball) {
        owner = ball;
    }

    @Override public final void a(a_2 tween) {
        GameStorage.gold += 10;
        GameStorage.setGold(GameStorage.gold);
        SnookerGameScreen.sprites.remove(((g) tween).o());
    }
}
