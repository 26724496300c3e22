// Stand-in for the game framework's engine statics under the name com.hlgames.lib.GameEngine: display scale (1: the
// screen is the 854x480 design size), the one shape renderer, registrations and flags.
package com.hlgames.lib;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class GameEngine {
	public static float scaleX = 1, scaleY = 1;
	public static final ShapeRenderer shapeRenderer = Display.shapeRenderer;

	public static void prepareShapes() {
	}

	/** Registers the layout of the pause form. */
	public static void preload(String[] names) {
		GameApp.register(names);
	}

	public static boolean checkFlag(int flag) {
		return GameApp.isEnabled(flag);
	}
}
