/*
 * On onTimesUp, plays TimeDown.ogg through h.a and resets the static
 * SnookerGameScreen.timeWarningPlayed flag to false. It ignores the timer ID, data and count.
 */
package com.LandaRa.puzzle.snooker.game;

import com.hlgames.lib.h.h;
import com.hlsdk.utils.ITimerCallback;

final class TimerFinishedCallback implements ITimerCallback {
	final SnookerGameScreen owner;

	TimerFinishedCallback(SnookerGameScreen screen) {
		owner = screen;
	}

	@Override
	public final void onTimesUp(short timerId, Object data, int count) {
		h.a("TimeDown.ogg");
		SnookerGameScreen.timeWarningPlayed = false;
	}
}
