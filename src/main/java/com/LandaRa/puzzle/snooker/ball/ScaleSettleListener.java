package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import com.hlgames.lib.tween.Tweens;

// Scales star2 back to normal size after it has grown.
final class ScaleSettleListener implements aurelienribon.tweenengine.k {
    final ScaleGrowListener owner;

    ScaleSettleListener(ScaleGrowListener scaleGrowListener) {
        this.owner = scaleGrowListener;
    }

    @Override
    public void a(a_2 type) {
        // Three owner hops lead back to the StarProgressBar. Nothing is chained after this scale.
        Tweens.scaleTo(this.owner.owner.owner.star2, 1.0f, 1.0f, 1.0f);
    }
}
