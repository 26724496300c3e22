/*
 * Runs after star0 grows in the middle tier. It shrinks star0 back to 1.0, and when that tween
 * calls back, StarOneChain lights star1.
 */
package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;
import com.hlgames.lib.tween.Tweens;

final class StarZeroChain implements k {
    final StarProgressBar owner;

    StarZeroChain(final StarProgressBar owner) {
        this.owner = owner;
    }

    @Override
    public final void a(final a_2 tween) {
        Tweens.scaleTo(owner.star0, 1.0f, 1.0f, 1.0f).a(new StarOneChain(this));
    }
}
