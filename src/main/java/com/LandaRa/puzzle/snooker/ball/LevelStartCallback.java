package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

import com.LandaRa.puzzle.snooker.game.TableScreen;
import com.hlgames.lib.effect.FadeEffect;
import com.hlgames.lib.effect.ScaleEffect;
import com.hlgames.lib.sprite.AnimationLoader;
import com.hlgames.lib.sprite.Animator;
import com.hlgames.lib.sprite.Sprite;
import com.hlsdk.utils.TimerManager;

/**
 * TableScreen version of the foul flow: stops the sprite, takes two from ballsLeft and maxLife
 * from score, and shows three prompt sprites.
 */
final class LevelStartCallback implements k {
    final Ball owner;

    LevelStartCallback(Ball ball) {
        owner = ball;
    }

    @Override public final void a(a_2 chain) {
        TableScreen.cueLocked = true;
        TableScreen.scratchFlag = true;
        owner.owner.velocityX = 0;
        owner.owner.velocityY = 0;
        owner.owner.setAnimation(AnimationLoader.load("hero", (short) owner.getState()));
        owner.timerPlayerB = TimerManager.addEventListener(owner.owner, 1000, (byte) 1, 1, null);
        // From 1 ball this gives -1, which is floored to 0.
        TableScreen.ballsLeft -= 2;
        if (TableScreen.ballsLeft <= 0) {
            TableScreen.ballsLeft = 0;
        }
        TableScreen.penaltyNode = new Sprite(owner.owner);
        TableScreen.penaltyNode.setAnimation(AnimationLoader.load("tishi", 14));
        ((Animator) TableScreen.penaltyNode.animator).setFrames((byte) 4, new short[]{1});
        TableScreen.penaltyNode.setPosition(TableScreen.getBallsNode.getX(), TableScreen.getBallsNode.getY());
        ScaleEffect.apply(TableScreen.penaltyNode, 1.5f, 1.5f, 1);
        TableScreen.penaltyShown = true;
        TableScreen.hintNode = new Sprite(owner.owner);
        TableScreen.hintNode.setAnimation(AnimationLoader.load("tishi", 5));
        TableScreen.hintNode.setPosition(427, 200);
        ScaleEffect.apply(TableScreen.hintNode, 1.5f, 1.5f, 1);
        TableScreen.hintShown = true;
        // Only a single maxLife is charged here, since no double-penalty flag is checked.
        TableScreen.score -= owner.maxLife;
        TableScreen.foulNode = new Sprite(owner.owner);
        TableScreen.foulNode.setAnimation(AnimationLoader.load("tishi", 12));
        TableScreen.foulNode.setPosition(427, 140);
        FadeEffect.apply(TableScreen.foulNode, 2.0f);
        TableScreen.foulShown = true;
        // The floor runs after the foul sprite is set up, so score can be negative in between,
        // e.g. 10 minus 25 ends as 0.
        if (TableScreen.score <= 0) {
            TableScreen.score = 0;
        }
    }
}
