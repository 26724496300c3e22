/*
 * Tween callback that plays the pocket sound, stops the owner ball, sets its hero graphic from the
 * ball's state and registers a TimerManager event on the owner.
 */
package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

import com.hlgames.lib.ui.GraphicFactory;
import com.hlgames.lib.util.SoundPlayer;
import com.hlsdk.utils.TimerManager;

final class Set1BonusPotCallback implements k {
	final Ball screen;

	Set1BonusPotCallback(final Ball screen) {
		this.screen = screen;
	}

	@Override
	public final void a(a_2 event) {
		SoundPlayer.play("pocket.ogg", false);
		// Both velocity parts are zeroed so the owner no longer moves.
		this.screen.owner.velocityX = 0.0;
		this.screen.owner.velocityY = 0.0;
		this.screen.owner.setGraphic(GraphicFactory.create("hero", (short) this.screen.getState()));
		// The timer handle is kept in set1PotTimer.
		this.screen.set1PotTimer = TimerManager.addEventListener(this.screen.owner, 1000, (byte)1, 1, null);
	}
}
