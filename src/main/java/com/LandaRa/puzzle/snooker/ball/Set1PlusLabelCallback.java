package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;

import com.LandaRa.puzzle.snooker.game2.GameScreen;

final class Set1PlusLabelCallback implements k {
    final Ball owner;

    Set1PlusLabelCallback(Ball ball) {
        owner = ball;
    }

    @Override public final void a(a_2 tween) {
        // Adds 100 with no upper bound, then removes the object from tween.o() from floatingLabels.
        // tween must be a g, or the cast throws.
        GameScreen.totalScore += 100;
        GameScreen.floatingLabels.remove(((g) tween).o());
    }
}
