package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import com.hlgames.lib.tween.Tweens;

// Scales star1 back to normal size, then chains the star2 scale.
final class ScaleStartListener implements aurelienribon.tweenengine.k {
    final StarProgressBar owner;

    ScaleStartListener(StarProgressBar starProgressBar) {
        this.owner = starProgressBar;
    }

    @Override
    public void a(a_2 type) {
        // This is the same sequence as PulseStartListener, but star1 is read from StarProgressBar
        // directly.
        Tweens.scaleTo(this.owner.star1, 1.0f, 1.0f, 1.0f)
            .a(new ScaleGrowListener(this));
    }
}
