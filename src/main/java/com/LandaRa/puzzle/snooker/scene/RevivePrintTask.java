/*
 * Task that refreshes prompts for its actor through MenuController.refreshPrompts, then prints a
 * fixed console line and returns false, unlike the other tasks here that return true.
 */
package com.LandaRa.puzzle.snooker.scene;

import com.hlgames.lib.actor.Actor;
import com.hlgames.lib.actor.Task;

final class RevivePrintTask implements Task {
	final MenuController scene;
	final Actor actor;
	RevivePrintTask(MenuController scene, Actor actor) {
		this.scene = scene;
		this.actor = actor;
	}

	@Override
	public final boolean execute() {
		MenuController.refreshPrompts(actor);
		
		System.out.println("run initialize in SciriptLib:revive main");

		return false;
	}

};
