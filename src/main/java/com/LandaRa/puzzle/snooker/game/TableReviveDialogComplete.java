package com.LandaRa.puzzle.snooker.game;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;
import com.hlgames.lib.i.w;

final class TableReviveDialogComplete implements k {

final TableScreen owner;

TableReviveDialogComplete(TableScreen screen) {
   this.owner = screen;
}

@Override
public final void a(a_2 node) {
	// Cleared before branching, so both the state 4 and state 5 paths see it null.
	this.owner.outOfBallsDialog = null;
	// With canRevive set, state 4 is set and revivedialog is passed to w.a. Otherwise only state 5
	// is set.
	if (this.owner.canRevive) {
		this.owner.setState((byte)4);
	      w.a(null, "revivedialog");
	} else {
		this.owner.setState((byte)5);
	}

}
}
