// Stand-in for the game framework's clip helper (com.hlgames.lib.Clip): limits drawing to a rectangle of design units.
package com.hlgames.lib;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Clip {
	public static void begin(SpriteBatch batch, float x, float y, float width, float height) {
		if (batch.canvas != null) {
			batch.canvas.save();
			batch.canvas.clipRect(x, y, x + width, y + height);
		}
	}

	public static void end(SpriteBatch batch) {
		if (batch.canvas != null)
			batch.canvas.restore();
	}
}
