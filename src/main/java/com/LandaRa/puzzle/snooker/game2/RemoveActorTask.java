/*
 * Task bound to a SnookerGameScreen and one actor; execute removes that actor from the screen's
 * popups collection and returns true.
 */
package com.LandaRa.puzzle.snooker.game2;

import com.hlgames.lib.actor.Actor;
import com.hlgames.lib.actor.Task;

final class RemoveActorTask implements Task {
		final
		SnookerGameScreen screen;
	final
		Actor actor;
		RemoveActorTask(SnookerGameScreen screen, Actor actor) {
			this.screen = screen;
			this.actor = actor;
		}

		@Override
		public final boolean execute() {
			screen.popups.remove(actor);
			return true;
		}

	};
