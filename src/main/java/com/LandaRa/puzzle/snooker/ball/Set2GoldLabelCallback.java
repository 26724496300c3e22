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
        // The step doubles from 10 to 20 while rotatingLeft is set. The new gold is stored
        // through setGold before removal.
        if (!SnookerTableScreen.rotatingLeft) {
            GameStorage.gold += 10;
        } else {
            GameStorage.gold += 20;
        }
        GameStorage.setGold(GameStorage.gold);
        SnookerTableScreen.effects.remove(((g) tween).o());
    }
}
