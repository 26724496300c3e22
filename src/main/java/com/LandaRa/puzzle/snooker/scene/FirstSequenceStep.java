/*
 * Follow-up task scheduled by FirstSequenceStart; it reads the parent's actor array and sends
 * event 2 with argument 6 to actors[1], the value actors[0] received earlier.
 */
package com.LandaRa.puzzle.snooker.scene;

import com.hlgames.lib.actor.AnimationSprite;
import com.hlgames.lib.actor.Task;

final class FirstSequenceStep implements Task {
							final
							FirstSequenceStart parent;
							FirstSequenceStep(FirstSequenceStart parent) {
								this.parent = parent;
							}

							@Override
							public final boolean execute() {
								((AnimationSprite) parent.actors[1].sprite).sendEvent((byte) 2, new Object[] { 6 });
								return true;
							}

						};
