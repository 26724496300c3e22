/*
 * First task of a three-task chain over an array of at least three actors. It sends event 2 with 6
 * to actors[0] and with 5 to actors[1], then schedules SecondSequenceStep on actors[1] with
 * argument 2. Each later task moves the 5 one actor along and sets the previous one to 6.
 */
package com.LandaRa.puzzle.snooker.scene;

import com.hlgames.lib.actor.Actor;
import com.hlgames.lib.actor.AnimationSprite;
import com.hlgames.lib.actor.Task;

final class SecondSequenceStart implements Task {
				final
				MenuController scene;
				final Actor[] actors;
				SecondSequenceStart(MenuController scene, Actor[] actors) {
					this.scene = scene;
					this.actors = actors;
				}

				@Override
				public final boolean execute() {
					((AnimationSprite) actors[0].sprite).sendEvent((byte) 2, new Object[] { 6 });
					((AnimationSprite) actors[1].sprite).sendEvent((byte) 2, new Object[] { 5 });
					actors[1].schedule(2, new SecondSequenceStep(this));
					return true;
				}

			};
