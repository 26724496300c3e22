/*
 * Keeps a reference to a SnookerGameScreen and declares no listener methods itself.
 */
package com.LandaRa.puzzle.snooker.game2;

import com.hlgames.lib.event.Listener;

final class MapLoadListener implements Listener{
		final
		SnookerGameScreen screen;

		MapLoadListener(SnookerGameScreen screen) {
			this.screen = screen;
		}

	};
