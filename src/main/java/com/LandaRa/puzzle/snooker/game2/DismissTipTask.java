/*
 * Task that takes one given actor off the current MenuController's gameForm3 and then sets
 * completeReady on the SnookerGameScreen it was built with.
 */
package com.LandaRa.puzzle.snooker.game2;

import com.LandaRa.puzzle.snooker.scene.MenuController;
import com.hlgames.lib.GameApp;
import com.hlgames.lib.actor.Actor;
import com.hlgames.lib.actor.Task;

final class DismissTipTask implements Task {
		final
		SnookerGameScreen screen;
		final
		Actor actor;
		DismissTipTask(SnookerGameScreen screen, Actor actor) {
			this.screen = screen;
			this.actor = actor;
		}

		/**
		 * GameApp.currentScreen must be a MenuController when this runs, or the cast throws
		 * ClassCastException before completeReady is set.
		 */
		@Override
		public final boolean execute() {
			((MenuController) GameApp.currentScreen).gameForm3.removeActor(actor);
			screen.completeReady = true;
			return true;
		}

	};
