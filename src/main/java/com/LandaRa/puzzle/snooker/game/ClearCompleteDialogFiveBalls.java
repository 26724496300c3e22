/*
 * When b_ runs, it drops the owner screen's completeDialog reference, sets completeReady to true
 * and returns true.
 */
package com.LandaRa.puzzle.snooker.game;

import com.hlgames.lib.b.t;

final class ClearCompleteDialogFiveBalls implements t {
	final SnookerGameScreen owner;

	ClearCompleteDialogFiveBalls(SnookerGameScreen screen) {
		this.owner = screen;
	}

	@Override
	public final boolean b_() {
		owner.completeDialog = null;
		owner.completeReady = true;
		return true;
	}
}
