/*
 * Removes the tween's o() object from SnookerGame.effects and does nothing else; the cast fails
 * unless the tween is a g.
 */
package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;

import com.LandaRa.puzzle.snooker.game2.SnookerGame;

final class Set2BonusPlusLabelCallback implements k {
    final Ball owner;

    Set2BonusPlusLabelCallback(Ball ball) {
        owner = ball;
    }

    @Override public final void a(a_2 timeline) {
        SnookerGame.effects.remove(((g) timeline).o());
    }
}
