/*
 * Last task of the three-actor chain, reached from SecondSequenceStep via parent.parent; it sends
 * event 2 with argument 6 to actors[2], so all three actors have now received 6.
 */
package com.LandaRa.puzzle.snooker.scene;

import com.hlgames.lib.actor.AnimationSprite;
import com.hlgames.lib.actor.Task;

final class SecondSequenceEnd implements Task {
						final
						SecondSequenceStep parent;
						SecondSequenceEnd(SecondSequenceStep parent) {
							this.parent = parent;
						}

						@Override
						public final boolean execute() {
							((AnimationSprite) parent.parent.actors[2].sprite).sendEvent((byte) 2, new Object[] { 6 });
							return true;
						}

					};
