/*
 * Tween completion handler that adds 100 to SnookerTableScreen.score, then removes the finished
 * label, read through o(), from SnookerTableScreen.effects.
 */
package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;

import com.LandaRa.puzzle.snooker.game2.SnookerTableScreen;

final class Set2PlusLabelCallback implements k {
    final Ball owner;

    Set2PlusLabelCallback(Ball ball) {
        owner = ball;
    }

    @Override public final void a(a_2 tween) {
        // score gains 100 with no cap before the object leaves SnookerTableScreen.effects.
        SnookerTableScreen.score += 100;
        // The cast throws if tween is any a_2 other than g.
        SnookerTableScreen.effects.remove(((g) tween).o());
    }
}
