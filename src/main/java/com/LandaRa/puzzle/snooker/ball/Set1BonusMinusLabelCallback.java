/*
 * Tween-engine callback that only removes the tween's o() object from SnookerGame.effects and
 * touches no score; the tween must be a g, or the cast throws.
 */
package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;

import com.LandaRa.puzzle.snooker.game2.SnookerGame;

final class Set1BonusMinusLabelCallback implements k {
    final Ball owner;

    Set1BonusMinusLabelCallback(Ball ball) {
        owner = ball;
    }

    @Override public final void a(a_2 step) {
        SnookerGame.effects.remove(((g) step).o());
    }
}
