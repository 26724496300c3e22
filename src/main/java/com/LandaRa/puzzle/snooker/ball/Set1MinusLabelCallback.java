/*
 * Tween-engine callback that takes a flat 100 from GameScreen.totalScore with no floor, so 50
 * becomes -50. It then removes the tween's o() object from floatingLabels.
 */
package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;

import com.LandaRa.puzzle.snooker.game2.GameScreen;

final class Set1MinusLabelCallback implements k {
    final Ball owner;

    Set1MinusLabelCallback(Ball ball) {
        owner = ball;
    }

    @Override public final void a(a_2 tween) {
        GameScreen.totalScore -= 100;
        GameScreen.floatingLabels.remove(((g) tween).o());
    }
}
