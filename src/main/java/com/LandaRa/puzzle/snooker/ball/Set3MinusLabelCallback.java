/*
 * Subtracts a flat 100 from SnookerGameScreen.score with no floor at zero, so 60 becomes -40, then
 * removes the tween's o() object from sprites.
 */
package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;

import com.LandaRa.puzzle.snooker.game2.SnookerGameScreen;

final class Set3MinusLabelCallback implements k {
    final Ball owner;

    Set3MinusLabelCallback(Ball ball) {
        owner = ball;
    }

    @Override public final void a(a_2 tween) {
        SnookerGameScreen.score -= 100;
        SnookerGameScreen.sprites.remove(((g) tween).o());
    }
}
