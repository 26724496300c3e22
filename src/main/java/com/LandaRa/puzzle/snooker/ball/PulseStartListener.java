package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import com.hlgames.lib.tween.Tweens;

// Scales star1 back to normal size, then chains the star2 pulse.
final class PulseStartListener implements aurelienribon.tweenengine.k {
    final StarOneChainToStarTwo owner;

    PulseStartListener(StarOneChainToStarTwo starOneChain) {
        this.owner = starOneChain;
    }

    @Override
    public void a(a_2 type) {
        // This runs only as the next step of StarOneChainToStarTwo. It reaches star1 and star2 through
        // owner.parent.owner, so both must already be set.
        Tweens.scaleTo(this.owner.parent.owner.star1, 1.0f, 1.0f, 1.0f)
            .a(new PulseGrowListener(this));
    }
}
