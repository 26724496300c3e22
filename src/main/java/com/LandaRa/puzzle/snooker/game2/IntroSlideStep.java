package com.LandaRa.puzzle.snooker.game2;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

import com.hlgames.lib.actor.Actor;
import com.hlgames.lib.tween.TweenHelper;

final class IntroSlideStep implements k {
		final
		SnookerGame game;
		final
		Actor actor;
		IntroSlideStep(SnookerGame game, Actor actor) {
			this.game = game;
			this.actor = actor;
		}

		@Override
		public final void a(a_2 source) {
			// Moves the actor to 427, 240 with duration argument 1, then chains IntroSlideEnd
			// onto that tween.
			TweenHelper.moveTo(actor, 427, 240, 1).a(new IntroSlideEnd(this));
		}

	};
