/*
 * Runs after star0 grows in the top tier. It shrinks star0 to 1.0, then StarOneChainToStarTwo
 * continues the chain with star1.
 */
package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;
import com.hlgames.lib.tween.Tweens;

final class StarZeroChainToStarTwo implements k {
    final StarProgressBar owner;

    StarZeroChainToStarTwo(final StarProgressBar owner) {
        this.owner = owner;
    }

    @Override
    public final void a(final a_2 tween) {
        Tweens.scaleTo(owner.star0, 1.0f, 1.0f, 1.0f).a(new StarOneChainToStarTwo(this));
    }
}
