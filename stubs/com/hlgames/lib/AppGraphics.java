// Stand-in for the game framework's engine statics under the name com.hlgames.lib.AppGraphics: display scale (1: the
// screen is the 854x480 design size), the one shape renderer, registrations and flags.
package com.hlgames.lib;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class AppGraphics {
	public static float scaleX = 1, scaleY = 1;
	public static final ShapeRenderer shapes = Display.shapeRenderer;

	public static void prepareShapes() {
	}

	/** Registers the layout of the pause form. */
	public static void preload(String[] names) {
		GameApp.register(names);
	}
}
