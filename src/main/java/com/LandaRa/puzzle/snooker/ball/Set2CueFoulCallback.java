/*
 * Tween callback that applies a cue foul on SnookerTableScreen: it sets cueHitBall and foul, adds
 * one to bonusCount, stops the owner ball, registers a timer, deducts score and two shots, and
 * shows three banners as children of the owner, each with a flag that marks it as shown.
 */
package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

import com.LandaRa.puzzle.snooker.game2.SnookerTableScreen;
import com.hlgames.lib.effect.FadeEffect;
import com.hlgames.lib.effect.ZoomEffect;
import com.hlgames.lib.ui.AnimatedGraphic;
import com.hlgames.lib.ui.GraphicFactory;
import com.hlgames.lib.view.Node;
import com.hlsdk.utils.TimerManager;

final class Set2CueFoulCallback implements k {
	final Ball screen;

	Set2CueFoulCallback(final Ball screen) {
		this.screen = screen;
	}

	@Override
	public final void a(a_2 event) {
		SnookerTableScreen.cueHitBall = true;
		SnookerTableScreen.foul = true;
		this.screen.owner.velocityX = 0.0;
		this.screen.owner.velocityY = 0.0;
		this.screen.owner.setGraphic(GraphicFactory.create("hero", (short) this.screen.getState()));
		this.screen.set2CueFoulTimer = TimerManager.addEventListener(this.screen.owner, 1000, (byte)1, 1, null);
		++SnookerTableScreen.bonusCount;
		SnookerTableScreen.warningBanner = new Node(this.screen.owner);
		SnookerTableScreen.warningBanner.setGraphic(GraphicFactory.create("tishi", 5));
		SnookerTableScreen.warningBanner.setPosition(427.0f, 200.0f);
		ZoomEffect.start(SnookerTableScreen.warningBanner, 1.5f, 1.5f, 1.0f);
		SnookerTableScreen.warningShown = true;
		SnookerTableScreen.successBanner = new Node(this.screen.owner);
		// With showHint set the penalty is doubled and showHint is cleared, so only the first such
		// foul pays twice; the else branch is reached exactly when showHint is false.
		if(SnookerTableScreen.showHint) {
			SnookerTableScreen.score -= this.screen.maxLife * 2;
			SnookerTableScreen.successBanner.setGraphic(GraphicFactory.create("tishi", 32));
			SnookerTableScreen.showHint = false;
		}
		else if(!SnookerTableScreen.showHint) {
			SnookerTableScreen.score -= this.screen.maxLife;
			SnookerTableScreen.successBanner.setGraphic(GraphicFactory.create("tishi", 12));
		}
		SnookerTableScreen.successBanner.setPosition(427.0f, 140.0f);
		FadeEffect.start(SnookerTableScreen.successBanner, 2.0f);
		SnookerTableScreen.successShown = true;
		// Example: score 80 and maxLife 50 with showHint set gives 80 - 100 = -20, clamped to 0.
		if(SnookerTableScreen.score <= 0) {
			SnookerTableScreen.score = 0;
		}
		SnookerTableScreen.shotsLeft -= 2;
		// shotsLeft 1 drops to -1 and is clamped to 0.
		if(SnookerTableScreen.shotsLeft <= 0) {
			SnookerTableScreen.shotsLeft = 0;
		}
		SnookerTableScreen.resultBanner = new Node(this.screen.owner);
		SnookerTableScreen.resultBanner.setGraphic(GraphicFactory.create("tishi", 14));
		((AnimatedGraphic)SnookerTableScreen.resultBanner.graphic).setParam((byte)4, new short[] { 1 });
		// The result banner shows frame 1 at the ballsLabel position.
		SnookerTableScreen.resultBanner.setPosition(SnookerTableScreen.ballsLabel.getX(), SnookerTableScreen.ballsLabel.getY());
		ZoomEffect.start(SnookerTableScreen.resultBanner, 1.5f, 1.5f, 1.0f);
		SnookerTableScreen.resultShown = true;
	}
}
