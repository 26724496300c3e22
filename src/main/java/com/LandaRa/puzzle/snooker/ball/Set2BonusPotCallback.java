/*
 * Tween callback that plays a sound chosen by pocketType, halts the owner ball, resets its hero
 * graphic from getState and registers a timer.
 */
package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

import com.hlgames.lib.ui.GraphicFactory;
import com.hlgames.lib.util.SoundPlayer;
import com.hlsdk.utils.TimerManager;

/**
 * Same sound choice and halt as Set2PotCallback, and it also stores its timer in set2PotTimer.
 */
final class Set2BonusPotCallback implements k {
	final Ball screen;

	Set2BonusPotCallback(final Ball screen) {
		this.screen = screen;
	}

	@Override
	public final void a(a_2 event) {
		// Types -1, 3, 2 and 0 each pick one sound; any other value, such as 1, plays none, but
		// the halt, graphic and timer below still run.
		if(this.screen.pocketType == -1) {
			SoundPlayer.play("pocket.ogg", false);
		}
		else if(this.screen.pocketType == 3) {
			SoundPlayer.play("a_lose.ogg", false);
		}
		else if(this.screen.pocketType == 2) {
			SoundPlayer.play("hithole.ogg", false);
		}
		else if(this.screen.pocketType == 0) {
			SoundPlayer.play("special_hole.ogg", false);
		}
		this.screen.owner.velocityX = 0.0;
		this.screen.owner.velocityY = 0.0;
		this.screen.owner.setGraphic(GraphicFactory.create("hero", (short) this.screen.getState()));
		this.screen.set2PotTimer = TimerManager.addEventListener(this.screen.owner, 1000, (byte)1, 1, null);
	}
}
