package com.LandaRa.puzzle.snooker.game2;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

import com.hlgames.lib.actor.Actor;
import com.hlgames.lib.tween.TweenHelper;

final class HintSlideStep implements k {
		final
		SnookerGameScreen screen;
		final
		Actor actor;
		HintSlideStep(SnookerGameScreen screen, Actor actor) {
			this.screen = screen;
			this.actor = actor;
		}

		@Override
		public final void a(a_2 source) {
			// Moves the actor to 427, 240 with duration argument 1, then chains HintSlideEnd onto
			// that tween.
			TweenHelper.moveTo(actor, 427, 240, 1).a(new HintSlideEnd(this));
		}

	};
