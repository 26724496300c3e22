package com.LandaRa.puzzle.snooker.game2;

import com.hlgames.lib.event.Listener;

/**
 * Keeps a reference to a SnookerGame and declares no listener methods itself.
 */
final class LevelLoadListener implements Listener {
		final
		SnookerGame game;
		LevelLoadListener(SnookerGame game) {
			this.game = game;
		}

	};
