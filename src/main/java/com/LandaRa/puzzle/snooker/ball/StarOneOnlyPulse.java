/*
 * Callback after star1 grows on its own in the middle tier. It scales star1 back to 1.0 and chains
 * nothing further.
 */
package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;
import com.hlgames.lib.tween.Tweens;

final class StarOneOnlyPulse implements k {
    final StarProgressBar owner;

    StarOneOnlyPulse(final StarProgressBar owner) {
        this.owner = owner;
    }

    @Override
    public final void a(final a_2 tween) {
        Tweens.scaleTo(owner.star1, 1.0f, 1.0f, 1.0f);
    }
}
