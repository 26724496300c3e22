/*
 * Callback that IntroSlideStep chains onto its move tween; when invoked it removes that step's
 * actor from game.instance, then sets the game state to 1.
 */
package com.LandaRa.puzzle.snooker.game2;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

final class IntroSlideEnd implements k {
			final
			IntroSlideStep parent;
			IntroSlideEnd(IntroSlideStep parent) {
				this.parent = parent;
			}

			@Override
			public final void a(a_2 source) {
				parent.game.instance.removeActor(parent.actor);
				parent.game.setState((byte) 1);
			}

		};
