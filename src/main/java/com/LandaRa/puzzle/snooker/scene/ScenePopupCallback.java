package com.LandaRa.puzzle.snooker.scene;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

import com.hlgames.lib.Constants;
import com.hlgames.lib.actor.Actor;
import com.hlgames.lib.util.AppInfo;
import com.hlgames.lib.util.Logger;

/**
 * Removes the actor from the layer it sits on, its parent, then logs the app description.
 */
final class ScenePopupCallback implements k{
			final
			MenuController scene;
			final Actor actor;
			ScenePopupCallback(MenuController scene, Actor actor) {
				this.scene = scene;
				this.actor = actor;
			}

			@Override
			public final void a(a_2 source) {
				actor.parent.removeActor(actor);
				Logger.log(String.format(Constants.infoFormat, AppInfo.describe()));
			}

		};
