// Stand-in for the game framework's engine statics under the name com.hlgames.lib.GameContext: display scale (1: the
// screen is the 854x480 design size), the one shape renderer, registrations and flags.
package com.hlgames.lib;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class GameContext {
	public static float scaleX = 1, scaleY = 1;
	public static final ShapeRenderer shapeRenderer = Display.shapeRenderer;

	public static void prepareShapeRenderer() {
	}

	/** Registers the layout of the pause form. */
	public static void loadAssets(String[] names) {
		GameApp.register(names);
	}

	public static boolean isFlagSet(int flag) {
		return GameApp.isEnabled(flag);
	}
}
