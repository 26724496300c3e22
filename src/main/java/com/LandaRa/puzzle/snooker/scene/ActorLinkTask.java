package com.LandaRa.puzzle.snooker.scene;

import com.hlgames.lib.actor.Actor;
import com.hlgames.lib.actor.Task;

/**
 * When run, detaches second from first and does nothing else.
 */
final class ActorLinkTask implements Task {
		final Actor first;
		final Actor second;
		ActorLinkTask(Actor first, Actor second) {
			this.first = first;
			this.second = second;
		}

		@Override
		public final boolean execute() {
			first.removeActor(second);
			return true;
		}

	};
