/*
 * Second step of the chain started for the top tier. It marks star1 as shown, grows it, and hands
 * the next step to PulseStartListener when that tween calls back.
 */
package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;
import com.hlgames.lib.tween.Tweens;

final class StarOneChainToStarTwo implements k {
    final StarZeroChainToStarTwo parent;

    StarOneChainToStarTwo(final StarZeroChainToStarTwo parent) {
        this.parent = parent;
    }

    @Override
    public final void a(final a_2 tween) {
        parent.owner.star1Shown = true;

        Tweens.scaleTo(parent.owner.star1, 1.2f, 1.2f, 1.0f).a(new PulseStartListener(this));
    }
}
