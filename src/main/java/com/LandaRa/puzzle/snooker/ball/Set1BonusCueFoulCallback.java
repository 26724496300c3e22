/*
 * Tween-engine callback that records a cue foul in SnookerGame's static state: it sets two flags,
 * halts the ball's sprite and shows a scaled warning sprite. Only when pocketType is 0 does it
 * also hide one hole node, chosen from the anchor's label.
 */
package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

import com.LandaRa.puzzle.snooker.game2.SnookerGame;
import com.hlgames.lib.effect.ScaleEffect;
import com.hlgames.lib.sprite.AnimationLoader;
import com.hlgames.lib.sprite.Sprite;
import com.hlsdk.utils.TimerManager;

final class Set1BonusCueFoulCallback implements k {
    final Ball owner;

    Set1BonusCueFoulCallback(Ball ball) {
        owner = ball;
    }

    @Override public final void a(a_2 seq) {
        SnookerGame.cueHitBall = true;
        SnookerGame.pendingFoul = true;
        owner.owner.velocityX = 0;
        owner.owner.velocityY = 0;
        owner.owner.setAnimation(AnimationLoader.load("hero", (short) owner.getState()));
        owner.set1CueFoulTimer = TimerManager.addEventListener(owner.owner, 1000, (byte) 1, 1, null);
        SnookerGame.warningNode = new Sprite(owner.owner);
        SnookerGame.warningNode.setAnimation(AnimationLoader.load("tishi", 5));
        SnookerGame.warningNode.setPosition(427, 200);
        ScaleEffect.apply(SnookerGame.warningNode, 1.5f, 1.5f, 1);
        SnookerGame.warningVisible = true;
        if (owner.pocketType == 0) {
            // the hole index follows the first four characters of the anchor's label
            int holeIndex = Integer.parseInt(owner.anchor.label.substring(4));
            // With a label such as "abcd2" the index is 2. A suffix that is not an integer throws
            // NumberFormatException, and an index outside holeNodes throws
            // ArrayIndexOutOfBoundsException.
            SnookerGame.holeNodes[holeIndex].setVisible(false);
        }
    }
}
