/*
 * When b_ runs, it clears the owner TableScreen's completeDialog, sets completeReady to true and
 * returns true.
 */
package com.LandaRa.puzzle.snooker.game;

import com.hlgames.lib.b.t;

final class ClearDialogFlagFiveBalls implements t {

final TableScreen owner;

ClearDialogFlagFiveBalls(TableScreen screen) {
   this.owner = screen;
}

@Override
public final boolean b_() {
	this.owner.completeDialog = null;
	this.owner.completeReady = true;
   return true;
}
}
