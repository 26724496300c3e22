/*
 * Middle task of the chain: it sends 6 to actors[1] and 5 to actors[2], then schedules
 * SecondSequenceEnd on actors[2] with argument 2. The actor array is read through the
 * SecondSequenceStart parent.
 */
package com.LandaRa.puzzle.snooker.scene;

import com.hlgames.lib.actor.AnimationSprite;
import com.hlgames.lib.actor.Task;

final class SecondSequenceStep implements Task {
					final
					SecondSequenceStart parent;
					SecondSequenceStep(SecondSequenceStart parent) {
						this.parent = parent;
					}

					@Override
					public final boolean execute() {
						((AnimationSprite) parent.actors[1].sprite).sendEvent((byte) 2, new Object[] { 6 });
						((AnimationSprite) parent.actors[2].sprite).sendEvent((byte) 2, new Object[] { 5 });
						parent.actors[2].schedule(2, new SecondSequenceEnd(this));
						return true;
					}

				};
