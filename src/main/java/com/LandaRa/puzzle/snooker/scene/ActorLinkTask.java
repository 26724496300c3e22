package com.LandaRa.puzzle.snooker.scene;

import com.hlgames.lib.actor.Actor;
import com.hlgames.lib.actor.Task;

/**
 * When run, detaches child from parent and does nothing else.
 */
final class ActorLinkTask implements Task {
		final Actor parent;
		final Actor child;
		ActorLinkTask(Actor parent, Actor child) {
			this.parent = parent;
			this.child = child;
		}

		@Override
		public final boolean execute() {
			parent.removeActor(child);
			return true;
		}

	};
