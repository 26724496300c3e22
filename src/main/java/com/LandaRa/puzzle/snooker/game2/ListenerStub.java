package com.LandaRa.puzzle.snooker.game2;

import com.hlgames.lib.event.Listener;

/**
 * Holds the game reference and overrides nothing from Listener.
 */
final class ListenerStub implements Listener {
		final
		SnookerGame game;
		ListenerStub(SnookerGame game) {
			this.game = game;
		}

	};
