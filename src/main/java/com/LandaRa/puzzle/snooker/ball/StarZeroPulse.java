/*
 * Runs after star0 grows in the lowest lit tier. It scales star0 back to 1.0 and chains nothing
 * further.
 */
package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;
import com.hlgames.lib.tween.Tweens;

final class StarZeroPulse implements k {
    final StarProgressBar owner;

    StarZeroPulse(final StarProgressBar owner) {
        this.owner = owner;
    }

    @Override
    public final void a(final a_2 tween) {
        Tweens.scaleTo(owner.star0, 1.0f, 1.0f, 1.0f);
    }
}
