/*
 * Tween callback for a cue foul in the timed challenge: it stops the owner ball, resets its hero
 * graphic, registers a timer, takes 20000 off SnookerGameScreen.remainingTime and maxLife off
 * challengeScore, and shows three banners as children of the owner, each with its showing flag.
 */
package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

import com.LandaRa.puzzle.snooker.game.SnookerGameScreen;
import com.hlgames.lib.effect.FadeEffect;
import com.hlgames.lib.effect.ZoomEffect;
import com.hlgames.lib.ui.GraphicFactory;
import com.hlgames.lib.ui.Node;
import com.hlsdk.utils.TimerManager;

final class TimedChallengeCueFoulCallback implements k {
	final Ball screen;

	TimedChallengeCueFoulCallback(final Ball screen) {
		this.screen = screen;
	}

	@Override
	public final void a(a_2 event) {
		this.screen.owner.velocityX = 0.0;
		this.screen.owner.velocityY = 0.0;
		this.screen.owner.setGraphic(GraphicFactory.create("hero", (short) this.screen.getState()));
		this.screen.timedChallengeCueFoulTimer = TimerManager.addEventListener(this.screen.owner, 1000, (byte)1, 1, null);
		// remainingTime is not clamped here, so it can go below zero.
		SnookerGameScreen.remainingTime -= 20000;
		SnookerGameScreen.aimFlash = new Node(this.screen.owner);
		SnookerGameScreen.aimFlash.setGraphic(GraphicFactory.create("tishi", 19));
		SnookerGameScreen.aimFlash.setPosition(130.0f, 40.0f);
		FadeEffect.start(SnookerGameScreen.aimFlash, 2.0f);
		SnookerGameScreen.aimFlashShowing = true;
		SnookerGameScreen.pocketFlash = new Node(this.screen.owner);
		SnookerGameScreen.pocketFlash.setGraphic(GraphicFactory.create("tishi", 5));
		SnookerGameScreen.pocketFlash.setPosition(427.0f, 200.0f);
		ZoomEffect.start(SnookerGameScreen.pocketFlash, 1.5f, 1.5f, 1.0f);
		SnookerGameScreen.pocketFlashShowing = true;
		SnookerGameScreen.challengeScore -= this.screen.maxLife;
		SnookerGameScreen.cushionFlash = new Node(this.screen.owner);
		SnookerGameScreen.cushionFlash.setGraphic(GraphicFactory.create("tishi", 12));
		SnookerGameScreen.cushionFlash.setPosition(427.0f, 140.0f);
		FadeEffect.start(SnookerGameScreen.cushionFlash, 2.0f);
		SnookerGameScreen.cushionFlashShowing = true;
		// Only the score is clamped: challengeScore 30 with maxLife 50 gives -20, which is set to
		// 0.
		if(SnookerGameScreen.challengeScore <= 0) {
			SnookerGameScreen.challengeScore = 0;
		}
	}
}
