/*
 * Tween completion handler that adds 100 to SnookerGameScreen.score, then removes the finished
 * label, read through o(), from SnookerGameScreen.sprites.
 */
package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;

import com.LandaRa.puzzle.snooker.game2.SnookerGameScreen;

final class Set3PlusLabelCallback implements k {
    final Ball owner;

    Set3PlusLabelCallback(Ball ball) {
        owner = ball;
    }

    @Override public final void a(a_2 tween) {
        // score gains 100 with no cap before the object leaves SnookerGameScreen.sprites.
        SnookerGameScreen.score += 100;
        // The cast throws if tween is any a_2 other than g.
        SnookerGameScreen.sprites.remove(((g) tween).o());
    }
}
