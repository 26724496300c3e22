package com.LandaRa.puzzle.snooker.game;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;
import com.hlgames.lib.i.w;

final class SnookerReviveDialogComplete implements k {
	final SnookerGameScreen owner;

	SnookerReviveDialogComplete(SnookerGameScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void a(a_2 node) {
		// Cleared before branching, so both the state 4 and state 5 paths see it null.
		owner.timeUpDialog = null;
		// With canRevive set, state 4 is set and revivedialog_time is passed to w.a. Otherwise
		// only state 5 is set.
		if (owner.canRevive) {
			owner.setState((byte) 4);
			w.a(null, "revivedialog_time");
		} else {
			owner.setState((byte) 5);
		}
	}
}
