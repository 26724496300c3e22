/*
 * Holds the StarProgressBar it was built with. Each time a runs, it calls Tweens.scaleTo on that
 * bar's star2 with 1.0 for both axes.
 */
package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import com.hlgames.lib.tween.Tweens;

// Scales star2 back to normal size.
final class ScaleResetListener implements aurelienribon.tweenengine.k {
    final StarProgressBar owner;

    ScaleResetListener(StarProgressBar starProgressBar) {
        this.owner = starProgressBar;
    }

    @Override
    public void a(a_2 type) {
        Tweens.scaleTo(this.owner.star2, 1.0f, 1.0f, 1.0f);
    }
}
