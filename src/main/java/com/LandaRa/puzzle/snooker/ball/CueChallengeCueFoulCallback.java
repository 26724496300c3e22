/*
 * Tween-engine callback that writes a cue foul into TableScreen's static state, so whatever reads
 * those fields next sees the penalty flags, the lowered counters and new prompt nodes. Each call
 * replaces the timer handle in cueChallengeCueFoulTimer and all three node fields. It floors
 * getBalls and score at zero only after subtracting from them.
 */
package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

import com.LandaRa.puzzle.snooker.game.TableScreen;
import com.hlgames.lib.effect.FadeEffect;
import com.hlgames.lib.effect.ScaleEffect;
import com.hlgames.lib.sprite.AnimationLoader;
import com.hlgames.lib.sprite.Animator;
import com.hlgames.lib.view.Node;
import com.hlsdk.utils.TimerManager;

/**
 * TableScreen version of the foul flow: stops the sprite, takes two from getBalls and maxLife
 * from score, and shows three prompt sprites.
 */
final class CueChallengeCueFoulCallback implements k {
    final Ball owner;

    CueChallengeCueFoulCallback(Ball ball) {
        owner = ball;
    }

    @Override public final void a(a_2 chain) {
        TableScreen.hitAsPenalty = true;
        TableScreen.hitAsCorner = true;
        owner.owner.velocityX = 0;
        owner.owner.velocityY = 0;
        owner.owner.setAnimation(AnimationLoader.load("hero", (short) owner.getState()));
        owner.cueChallengeCueFoulTimer = TimerManager.addEventListener(owner.owner, 1000, (byte) 1, 1, null);
        TableScreen.getBalls -= 2;
        // Floor at zero: with getBalls at 1, the cut gives 1 - 2 = -1, which is reset to 0.
        if (TableScreen.getBalls <= 0) {
            TableScreen.getBalls = 0;
        }
        TableScreen.timereachSp = new Node(owner.owner);
        TableScreen.timereachSp.setAnimation(AnimationLoader.load("tishi", 14));
        ((Animator) TableScreen.timereachSp.animator).setFrames((byte) 4, new short[]{1});
        // The node is placed at the getballs node's position as read at call time.
        TableScreen.timereachSp.setPosition(TableScreen.getballs.getX(), TableScreen.getballs.getY());
        ScaleEffect.apply(TableScreen.timereachSp, 1.5f, 1.5f, 1);
        TableScreen.timereachOn = true;
        TableScreen.hintSp = new Node(owner.owner);
        TableScreen.hintSp.setAnimation(AnimationLoader.load("tishi", 5));
        TableScreen.hintSp.setPosition(427, 200);
        ScaleEffect.apply(TableScreen.hintSp, 1.5f, 1.5f, 1);
        TableScreen.hintOn = true;
        TableScreen.score -= owner.maxLife;
        TableScreen.foul = new Node(owner.owner);
        TableScreen.foul.setAnimation(AnimationLoader.load("tishi", 12));
        TableScreen.foul.setPosition(427, 140);
        FadeEffect.apply(TableScreen.foul, 2.0f);
        TableScreen.foulOn = true;
        // The score floor runs only after the foul node is built, so the earlier subtraction can
        // leave a negative value: score 30 minus maxLife 50 gives -20, which is reset here to 0.
        if (TableScreen.score <= 0) {
            TableScreen.score = 0;
        }
    }
}
