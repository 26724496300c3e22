/*
 * Timer callback held for a SnookerGame: onTimesUp plays TimeDown.ogg and clears the static
 * SnookerGame.timeWarningPlayed flag, and does not read its slot, owner or elapsed arguments.
 */
package com.LandaRa.puzzle.snooker.game2;

import com.hlgames.lib.util.SoundPlayer;
import com.hlsdk.utils.ITimerCallback;

final class TimeDownCallback implements ITimerCallback {
		final
		SnookerGame game;
		TimeDownCallback(SnookerGame game) {
			this.game = game;
		}

		@Override
		public final void onTimesUp(short slot, Object owner, int elapsed) {
			SoundPlayer.play("TimeDown.ogg");
			SnookerGame.timeWarningPlayed = false;
		}
	};
