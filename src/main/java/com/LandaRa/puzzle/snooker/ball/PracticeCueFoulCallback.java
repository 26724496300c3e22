/*
 * Tween-engine callback that writes a foul penalty into GameScene's shared static fields. Each
 * call builds new hint sprites that replace any held before, and the score clamp runs last.
 */
package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

import com.LandaRa.puzzle.snooker.game.GameScene;
import com.hlgames.lib.effect.FadeEffect;
import com.hlgames.lib.effect.ScaleEffect;
import com.hlgames.lib.sprite.AnimationLoader;
import com.hlgames.lib.sprite.Sprite;
import com.hlsdk.utils.TimerManager;

/**
 * GameScene version: stops the sprite, keeps the timer handle in practiceCueFoulTimer, charges maxLife to
 * score, and shows two prompt sprites. No ball or shot counter changes.
 */
final class PracticeCueFoulCallback implements k {
    final Ball owner;

    PracticeCueFoulCallback(Ball ball) {
        owner = ball;
    }

    @Override public final void a(a_2 seq) {
        owner.owner.velocityX = 0;
        owner.owner.velocityY = 0;
        owner.owner.setAnimation(AnimationLoader.load("hero", (short) owner.getState()));
        // Replaces any handle already kept in practiceCueFoulTimer with the new listener.
        owner.practiceCueFoulTimer = TimerManager.addEventListener(owner.owner, 1000, (byte) 1, 1, null);
        // Score can go negative here until the floor at the end: 30 minus a maxLife of 50 gives
        // -20, which is later reset to 0.
        GameScene.score -= owner.maxLife;
        GameScene.hintOne = new Sprite(owner.owner);
        GameScene.hintOne.setAnimation(AnimationLoader.load("tishi", 5));
        GameScene.hintOne.setPosition(427, 200);
        ScaleEffect.apply(GameScene.hintOne, 1.5f, 1.5f, 1);
        GameScene.hintOneShown = true;
        GameScene.hintTwo = new Sprite(owner.owner);
        GameScene.hintTwo.setAnimation(AnimationLoader.load("tishi", 12));
        GameScene.hintTwo.setPosition(427, 140);
        FadeEffect.apply(GameScene.hintTwo, 2.0f);
        GameScene.hintTwoShown = true;
        if (GameScene.score <= 0) {
            GameScene.score = 0;
        }
    }
}
