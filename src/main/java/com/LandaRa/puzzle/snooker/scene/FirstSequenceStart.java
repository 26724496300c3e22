/*
 * First task of a two-step sprite chain over an actor array of at least two entries. execute sends
 * event 2 with argument 6 to actors[0] and with 5 to actors[1]. It then schedules
 * FirstSequenceStep on actors[1] with argument 2, and that step later sends 6 to actors[1].
 */
package com.LandaRa.puzzle.snooker.scene;

import com.hlgames.lib.actor.Actor;
import com.hlgames.lib.actor.AnimationSprite;
import com.hlgames.lib.actor.Task;

final class FirstSequenceStart implements Task {
						final
						MenuController scene;
						final Actor[] actors;
						FirstSequenceStart(MenuController scene, Actor[] actors) {
							this.scene = scene;
							this.actors = actors;
						}

						@Override
						public final boolean execute() {
							((AnimationSprite) actors[0].sprite).sendEvent((byte) 2, new Object[] { 6 });
							((AnimationSprite) actors[1].sprite).sendEvent((byte) 2, new Object[] { 5 });
							// The follow-up step reads actors through this task, so the same array
							// is shared by both.
							actors[1].schedule(2, new FirstSequenceStep(this));
							return true;
						}

					};
