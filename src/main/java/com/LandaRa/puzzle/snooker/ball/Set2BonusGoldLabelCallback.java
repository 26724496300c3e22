package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;

import com.LandaRa.puzzle.snooker.game2.SnookerGame;
import com.LandaRa.puzzle.snooker.game2.SnookerTableScreen;

final class Set2BonusGoldLabelCallback implements k {
    final Ball owner;

    Set2BonusGoldLabelCallback(Ball ball) {
        owner = ball;
    }

    @Override public final void a(a_2 tween) {
        // Adds 20 to gold while SnookerTableScreen.rotatingLeft is set, else 10. It saves the
        // total, then removes the object from SnookerGame.effects.
        if (!SnookerTableScreen.rotatingLeft) {
            GameStorage.gold += 10;
        } else {
            GameStorage.gold += 20;
        }
        GameStorage.setGold(GameStorage.gold);
        SnookerGame.effects.remove(((g) tween).o());
    }
}
