/*
 * Tween completion handler that takes 100 off SnookerTableScreen.score, then removes the finished
 * label, read through o(), from SnookerTableScreen.effects.
 */
package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;

import com.LandaRa.puzzle.snooker.game2.SnookerTableScreen;

final class Set2MinusLabelCallback implements k {
    final Ball owner;

    Set2MinusLabelCallback(Ball ball) {
        owner = ball;
    }

    @Override public final void a(a_2 tween) {
        // No floor is applied, so a score of 50 drops to -50.
        SnookerTableScreen.score -= 100;
        // The cast throws if tween is any a_2 other than g.
        SnookerTableScreen.effects.remove(((g) tween).o());
    }
}
