/*
 * Tween callback that plays a sound picked by pocketType, stops the owner ball, sets its hero
 * graphic from getState and registers a timer.
 */
package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

import com.hlgames.lib.ui.GraphicFactory;
import com.hlgames.lib.util.SoundPlayer;
import com.hlsdk.utils.TimerManager;

final class Set2PotCallback implements k {
	final Ball screen;

	Set2PotCallback(final Ball screen) {
		this.screen = screen;
	}

	@Override
	public final void a(a_2 event) {
		// Only -1, 3, 2 and 0 play a sound; any other pocketType plays none, and the halt and
		// timer still run.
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
		// The timer handle is kept in set2PotTimer.
		this.screen.set2PotTimer = TimerManager.addEventListener(this.screen.owner, 1000, (byte)1, 1, null);
	}
}
