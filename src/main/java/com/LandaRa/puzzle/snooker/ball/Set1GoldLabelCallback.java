package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;

import com.LandaRa.puzzle.snooker.game2.GameScreen;

final class Set1GoldLabelCallback implements k {
    final Ball owner;

    Set1GoldLabelCallback(Ball ball) {
        owner = ball;
    }

    @Override public final void a(a_2 tween) {
        // Adds 10 to gameTime, or 20 while extraOption is set, and stores the new total through
        // setGameTime before removing the label.
        if (!GameScreen.extraOption) {
            GameStorage.gameTime += 10;
        } else {
            GameStorage.gameTime += 20;
        }
        GameStorage.setGameTime(GameStorage.gameTime);
        GameScreen.floatingLabels.remove(((g) tween).o());
    }
}
