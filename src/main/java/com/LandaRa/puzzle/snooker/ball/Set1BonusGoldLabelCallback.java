package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;

import com.LandaRa.puzzle.snooker.game2.GameScreen;
import com.LandaRa.puzzle.snooker.game2.SnookerGame;

final class Set1BonusGoldLabelCallback implements k {
    final Ball owner;

    Set1BonusGoldLabelCallback(Ball ball) {
        owner = ball;
    }

    @Override public final void a(a_2 tween) {
        // gold grows by 10, or by 20 while GameScreen.extraOption is set. It is saved before
        // the object leaves SnookerGame.effects.
        if (!GameScreen.extraOption) {
            GameStorage.gold += 10;
        } else {
            GameStorage.gold += 20;
        }
        GameStorage.setGold(GameStorage.gold);
        SnookerGame.effects.remove(((g) tween).o());
    }
}
