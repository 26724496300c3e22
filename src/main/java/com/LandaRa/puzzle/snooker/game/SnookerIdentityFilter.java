/*
 * Implements n with an a method that returns the given o unchanged, holding a SnookerGameScreen
 * reference.
 */
package com.LandaRa.puzzle.snooker.game;

import com.hlgames.lib.f.n;
import com.hlgames.lib.f.o;

final class SnookerIdentityFilter implements n {
	final SnookerGameScreen owner;

	SnookerIdentityFilter(SnookerGameScreen screen) {
		owner = screen;
	}

	@Override
	public final o a(o origin) {
		return origin;
	}
}
