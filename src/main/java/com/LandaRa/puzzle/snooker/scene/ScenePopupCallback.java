package com.LandaRa.puzzle.snooker.scene;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

import com.hlgames.lib.Constants;
import com.hlgames.lib.actor.Actor;
import com.hlgames.lib.form.FormManager;
import com.hlgames.lib.util.AppInfo;
import com.hlgames.lib.util.Logger;

/**
 * Takes the popup form that holds the actor off the form stack, then logs the app description.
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
				FormManager.closeForm(actor.parent.formId);
				Logger.log(String.format(Constants.infoFormat, AppInfo.describe()));
			}

		};
