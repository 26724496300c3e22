/*
 * Step in the star pulse chain, built by PulseStartListener. Its a method reaches star2 through
 * owner.owner.parent.owner, so every link must be non-null when it runs. It then hands a new
 * PulseSettleListener to a on the scale call's result.
 */
package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import com.hlgames.lib.tween.Tweens;

// Marks star2 as shown and starts growing it.
final class PulseGrowListener implements aurelienribon.tweenengine.k {
    final PulseStartListener owner;

    PulseGrowListener(PulseStartListener pulseStartListener) {
        this.owner = pulseStartListener;
    }

    @Override
    public void a(a_2 type) {
        this.owner.owner.parent.owner.star2Shown = true;
        Tweens.scaleTo(this.owner.owner.parent.owner.star2, 1.2f, 1.2f, 1.0f)
            .a(new PulseSettleListener(this));
    }
}
