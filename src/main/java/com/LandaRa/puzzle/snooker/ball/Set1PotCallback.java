/*
 * Tween completion handler for a potted ball: it plays a sound chosen by pocketType, halts the
 * ball's owner sprite, reloads its hero animation for the ball's current state and starts a timer
 * on the owner, keeping the handle in set1PotTimer.
 */
package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

import com.hlgames.lib.audio.SoundPlayer;
import com.hlgames.lib.sprite.AnimationLoader;
import com.hlsdk.utils.TimerManager;

final class Set1PotCallback implements k {
    final Ball owner;

    Set1PotCallback(Ball ball) {
        owner = ball;
    }

    @Override public final void a(a_2 link) {
        // the sound depends on the kind of pocket the ball dropped into
        if (owner.pocketType == -1) {
            SoundPlayer.play("pocket.ogg", false);
        } else if (owner.pocketType == 3) {
            SoundPlayer.play("a_lose.ogg", false);
        } else if (owner.pocketType == 2) {
            SoundPlayer.play("hithole.ogg", false);
        } else if (owner.pocketType == 0) {
            SoundPlayer.play("special_hole.ogg", false);
        }
        // Both velocity parts are zeroed for every pocketType, even a value such as 1 that plays
        // no sound.
        owner.owner.velocityX = 0;
        owner.owner.velocityY = 0;
        owner.owner.setAnimation(AnimationLoader.load("hero", (short) owner.getState()));
        // Any timer handle already held in set1PotTimer is overwritten.
        owner.set1PotTimer = TimerManager.addEventListener(owner.owner, 1000, (byte) 1, 1, null);
    }
}
