package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import com.hlgames.lib.tween.Tweens;

// Scales star2 back to normal size after it has grown.
final class PulseSettleListener implements aurelienribon.tweenengine.k {
    final PulseGrowListener owner;

    PulseSettleListener(PulseGrowListener pulseGrowListener) {
        this.owner = pulseGrowListener;
    }

    @Override
    public void a(a_2 type) {
        // This is the last link of the chain. No listener is attached, so nothing follows once
        // star2 returns to 1.0.
        Tweens.scaleTo(this.owner.owner.owner.parent.owner.star2, 1.0f, 1.0f, 1.0f);
    }
}
