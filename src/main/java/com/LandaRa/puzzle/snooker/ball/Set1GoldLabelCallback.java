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
        // Adds 10 to gold, or 20 while extraOption is set, and stores the new total through
        // setGold before removing the label.
        if (!GameScreen.extraOption) {
            GameStorage.gold += 10;
        } else {
            GameStorage.gold += 20;
        }
        GameStorage.setGold(GameStorage.gold);
        GameScreen.floatingLabels.remove(((g) tween).o());
    }
}
