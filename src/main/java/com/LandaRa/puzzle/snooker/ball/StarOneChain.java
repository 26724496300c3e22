/*
 * Second step of the star0-then-star1 chain. When star0's shrink tween calls back, it marks star1
 * as shown and grows star1 to 1.2, and StarOnePulse then shrinks it back.
 */
package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;
import com.hlgames.lib.tween.Tweens;

final class StarOneChain implements k {
    final StarZeroChain parent;

    StarOneChain(final StarZeroChain parent) {
        this.parent = parent;
    }

    @Override
    public final void a(final a_2 tween) {
        parent.owner.star1Shown = true;

        Tweens.scaleTo(parent.owner.star1, 1.2f, 1.2f, 1.0f).a(new StarOnePulse(this));
    }
}
