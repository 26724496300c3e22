/*
 * Final callback of the hint slide: HintSlideStep attaches it to TweenHelper.moveTo toward 427,
 * 240, and it reads the screen and actor through that step.
 */
package com.LandaRa.puzzle.snooker.game2;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

final class HintSlideEnd implements k {
			final
			HintSlideStep parent;
			HintSlideEnd(HintSlideStep parent) {
				this.parent = parent;
			}

			@Override
			public final void a(a_2 source) {
				// Removes the actor from screen.instance before entering play (state 2).
				parent.screen.instance.removeActor(parent.actor);
				SnookerGameScreen.enterPlayingState(parent.screen);
			}

		};
