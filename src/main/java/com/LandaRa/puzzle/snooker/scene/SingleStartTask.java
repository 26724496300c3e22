/*
 * Single-actor form of the sequence tasks: it sends event 2 with argument 6 to actors[0] only,
 * schedules nothing further, and returns true.
 */
package com.LandaRa.puzzle.snooker.scene;

import com.hlgames.lib.actor.Actor;
import com.hlgames.lib.actor.AnimationSprite;
import com.hlgames.lib.actor.Task;

final class SingleStartTask implements Task {
				final
				MenuController scene;
				final Actor[] actors;
				SingleStartTask(MenuController scene, Actor[] actors) {
					this.scene = scene;
					this.actors = actors;
				}

				@Override
				public final boolean execute() {
					((AnimationSprite) actors[0].sprite).sendEvent((byte) 2, new Object[] { 6 });
					return true;
				}

			};
