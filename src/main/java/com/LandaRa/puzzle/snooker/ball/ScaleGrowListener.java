/*
 * Middle step of the star scale chain, built by ScaleStartListener. Its a method reaches the
 * StarProgressBar through owner.owner, sets star2Shown, and hands a new ScaleSettleListener to a
 * on star2's scale call.
 */
package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import com.hlgames.lib.tween.Tweens;

// Marks star2 as shown and starts growing it.
final class ScaleGrowListener implements aurelienribon.tweenengine.k {
    final ScaleStartListener owner;

    ScaleGrowListener(ScaleStartListener scaleStartListener) {
        this.owner = scaleStartListener;
    }

    @Override
    public void a(a_2 type) {
        this.owner.owner.star2Shown = true;
        Tweens.scaleTo(this.owner.owner.star2, 1.2f, 1.2f, 1.0f)
            .a(new ScaleSettleListener(this));
    }
}
