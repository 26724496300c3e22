package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;

import com.LandaRa.puzzle.snooker.game2.SnookerTableScreen;

final class Set2GoldLabelCallback implements k {
    final Ball owner;

    Set2GoldLabelCallback(Ball ball) {
        owner = ball;
    }

    @Override public final void a(a_2 tween) {
        // The step doubles from 10 to 20 while rotatingLeft is set. The new gameTime is stored
        // through setGameTime before removal.
        if (!SnookerTableScreen.rotatingLeft) {
            GameStorage.gameTime += 10;
        } else {
            GameStorage.gameTime += 20;
        }
        GameStorage.setGameTime(GameStorage.gameTime);
        SnookerTableScreen.effects.remove(((g) tween).o());
    }
}
