package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;

import com.LandaRa.puzzle.snooker.game2.GameScreen;

/**
 * Fade completion handler for LevelIntro. It acts only while GameScreen.levelLoaded is set.
 */
final class TweenRemoveCallback implements k
{
    final LevelIntro intro;

    TweenRemoveCallback(final LevelIntro intro) {
        this.intro = intro;
    }

    @Override
    public final void a(final a_2 tween) {
        if(GameScreen.levelLoaded) {
            GameScreen.floatingLabels.remove(((g)tween).o());
        }
    }
}
