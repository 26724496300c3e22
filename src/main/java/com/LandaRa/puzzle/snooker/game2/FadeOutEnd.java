package com.LandaRa.puzzle.snooker.game2;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

final class FadeOutEnd implements k {
			final
			FadeOutStep parent;
			FadeOutEnd(FadeOutStep parent) {
				this.parent = parent;
			}

			@Override
			public final void a(a_2 source) {
				// Removes the actor from screen.instance before entering play (state 2).
				parent.screen.instance.removeActor(parent.actor);
				SnookerGameScreen.enterPlayingState(parent.screen);
			}

		};
