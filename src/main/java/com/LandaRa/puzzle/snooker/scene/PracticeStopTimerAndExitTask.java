/*
 * Task that stops TimerManager before calling GameApp.exit and returns true; execute does not use
 * its stored MenuController.
 */
package com.LandaRa.puzzle.snooker.scene;

import com.hlgames.lib.GameApp;
import com.hlgames.lib.actor.Task;
import com.hlsdk.utils.TimerManager;

final class PracticeStopTimerAndExitTask implements Task {
			final MenuController scene;
			PracticeStopTimerAndExitTask(MenuController scene) {
				this.scene = scene;
			}

			@Override
			public final boolean execute() {
				TimerManager.stop();
				GameApp.exit();
				return true;
			}

		};
