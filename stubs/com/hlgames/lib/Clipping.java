// Stand-in for the game framework's clip helper under its other name (com.hlgames.lib.Clipping).
package com.hlgames.lib;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Clipping {
	public static void begin(SpriteBatch batch, float x, float y, float width, float height) {
		Clip.begin(batch, x, y, width, height);
	}

	public static void end(SpriteBatch batch) {
		Clip.end(batch);
	}
}
