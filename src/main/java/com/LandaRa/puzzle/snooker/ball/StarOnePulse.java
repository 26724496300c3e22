/*
 * Last step of the StarZeroChain sequence. It scales star1 back to 1.0, reaching the bar through
 * two parent links.
 */
package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;
import com.hlgames.lib.tween.Tweens;

final class StarOnePulse implements k {
    final StarOneChain parent;

    StarOnePulse(final StarOneChain parent) {
        this.parent = parent;
    }

    @Override
    public final void a(final a_2 tween) {
        Tweens.scaleTo(parent.parent.owner.star1, 1.0f, 1.0f, 1.0f);
    }
}
