/*
 * Supplies the g_2 callbacks that TableBallActivity passes to its superclass: a sets a_2.k to a
 * new MainScene and loads stored state, and b passes fourteen sound names to h.a.
 */
package com.LandaRa.puzzle.snooker;

import com.LandaRa.puzzle.snooker.ball.GameStorage;
import com.LandaRa.puzzle.snooker.scene.MainScene;
import com.hlgames.lib.a_2;
import com.hlgames.lib.g_2;
import com.hlgames.lib.h.h;

public final class GameSetup implements g_2 {

	public GameSetup() {
	}

	@Override
	public final void a() {
        a_2.k = new MainScene();
        // Runs after the scene is set, so the loaded state follows scene creation.
        GameStorage.loadState();
	}

	@Override
	public final void b() {
		h.a("hittable.ogg", "a_lose.ogg",
				"hithole.ogg", "hitball.wav", "a_btn.ogg",
				"cue.ogg", "ball.ogg", "TimeDown.ogg", "Start.ogg",
				"pocket.ogg", "cushion.ogg", "win.ogg",
				"lose.ogg", "special_hole.ogg");
	}

	/**
	 * c and d are left empty.
	 */
	@Override
	public final void c() {

	}

	@Override
	public final void d() {
	}
}
