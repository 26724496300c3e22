package com.LandaRa.puzzle.snooker.game;

import com.hlgames.lib.f.n;
import com.hlgames.lib.f.o;

final class IdentityFilterB implements n {
	final SnookerGameScreen owner;

	IdentityFilterB(SnookerGameScreen screen) {
		owner = screen;
	}

	/**
	 * Returns its argument unchanged. The stored owner is never read.
	 */
	@Override
	public final o a(o origin) {
		return origin;
	}
}
