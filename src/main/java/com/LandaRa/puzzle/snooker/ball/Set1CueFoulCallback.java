/*
 * Tween-engine callback that writes a cue foul into GameScreen's static state. It sets cueHitBall
 * and noPenalty, halts the ball's sprite, counts the foul, charges the score, cuts remainingShots
 * by two and builds three prompt sprites. The score cut and the red prompt's animation depend on
 * sessionFlag, which this call clears. totalScore and remainingShots are floored at zero only
 * after their subtractions.
 */
package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

import com.LandaRa.puzzle.snooker.game2.GameScreen;
import com.hlgames.lib.effect.FadeEffect;
import com.hlgames.lib.effect.ScaleEffect;
import com.hlgames.lib.sprite.AnimationLoader;
import com.hlgames.lib.sprite.Animator;
import com.hlgames.lib.sprite.Sprite;
import com.hlsdk.utils.TimerManager;

final class Set1CueFoulCallback implements k {
    final Ball owner;

    Set1CueFoulCallback(Ball ball) {
        owner = ball;
    }

    @Override public final void a(a_2 seq) {
        GameScreen.cueHitBall = true;
        GameScreen.noPenalty = true;
        owner.owner.velocityX = 0;
        owner.owner.velocityY = 0;
        owner.owner.setAnimation(AnimationLoader.load("hero", (short) owner.getState()));
        // Any timer handle already held in set1CueFoulTimer is overwritten.
        owner.set1CueFoulTimer = TimerManager.addEventListener(owner.owner, 1000, (byte) 1, 1, null);
        GameScreen.foulCount++;
        GameScreen.progressBar = new Sprite(owner.owner);
        GameScreen.progressBar.setAnimation(AnimationLoader.load("tishi", 5));
        GameScreen.progressBar.setPosition(427, 200);
        ScaleEffect.apply(GameScreen.progressBar, 1.5f, 1.5f, 1);
        GameScreen.showPointer = true;
        // The sprite is created before the branch so that either branch can set its animation
        // before it is positioned below.
        GameScreen.redPointer = new Sprite(owner.owner);
        // a pending double penalty costs twice the ball's value and is then cleared
        if (GameScreen.sessionFlag) {
            // With maxLife 40 and totalScore 100, a set sessionFlag leaves 20; otherwise the next
            // branch leaves 60.
            GameScreen.totalScore -= owner.maxLife * 2;
            GameScreen.redPointer.setAnimation(AnimationLoader.load("tishi", 32));
            GameScreen.sessionFlag = false;
        } else if (!GameScreen.sessionFlag) {
            GameScreen.totalScore -= owner.maxLife;
            GameScreen.redPointer.setAnimation(AnimationLoader.load("tishi", 12));
        }
        GameScreen.redPointer.setPosition(427, 140);
        FadeEffect.apply(GameScreen.redPointer, 2.0f);
        GameScreen.showRedPointer = true;
        if (GameScreen.totalScore <= 0) {
            GameScreen.totalScore = 0;
        }
        GameScreen.remainingShots -= 2;
        // With remainingShots at 1, the cut gives -1, which becomes 0.
        if (GameScreen.remainingShots <= 0) {
            GameScreen.remainingShots = 0;
        }
        GameScreen.scoreEffect = new Sprite(owner.owner);
        GameScreen.scoreEffect.setAnimation(AnimationLoader.load("tishi", 14));
        ((Animator) GameScreen.scoreEffect.animator).setFrames((byte) 4, new short[]{1});
        GameScreen.scoreEffect.setPosition(GameScreen.getBallsLabel.getX(), GameScreen.getBallsLabel.getY());
        ScaleEffect.apply(GameScreen.scoreEffect, 1.5f, 1.5f, 1);
        GameScreen.showScoreEffect = true;
    }
}
