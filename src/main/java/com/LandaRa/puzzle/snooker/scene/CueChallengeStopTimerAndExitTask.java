/*
 * Task bound to a MenuController; execute takes no input and yields true once TimerManager.stop
 * and GameApp.exit have both been called.
 */
package com.LandaRa.puzzle.snooker.scene;

import com.hlgames.lib.GameApp;
import com.hlgames.lib.actor.Task;
import com.hlsdk.utils.TimerManager;

/**
 * Stops TimerManager first, then exits through GameApp.exit.
 */
final class CueChallengeStopTimerAndExitTask implements Task {
		final MenuController scene;
		CueChallengeStopTimerAndExitTask(MenuController scene) {
			this.scene = scene;
		}

		@Override
		public final boolean execute() {
			TimerManager.stop();
			GameApp.exit();
			return true;
		}

	};
