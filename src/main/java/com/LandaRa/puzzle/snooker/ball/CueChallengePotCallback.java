package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

import com.hlgames.lib.audio.SoundPlayer;
import com.hlgames.lib.sprite.AnimationLoader;
import com.hlsdk.utils.TimerManager;

final class CueChallengePotCallback implements k {
    final Ball owner;

    CueChallengePotCallback(Ball ball) {
        owner = ball;
    }

    /**
     * Plays the pocket sound, stops the sprite, reloads its animation for the ball's state, and
     * keeps a new timer handle in cueChallengePotTimer.
     */
    @Override public final void a(a_2 tween) {
        SoundPlayer.play("pocket.ogg", false);
        owner.owner.velocityX = 0;
        owner.owner.velocityY = 0;
        owner.owner.setAnimation(AnimationLoader.load("hero", (short) owner.getState()));
        owner.cueChallengePotTimer = TimerManager.addEventListener(owner.owner, 1000, (byte) 1, 1, null);
    }
}
