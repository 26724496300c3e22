// Stand-in for libGDX's SpriteBatch (com.badlogic.gdx.graphics.g2d.SpriteBatch): the same batch as
// com.badlogic.gdx.graphics.g2d.j, under its long name with its begin/end spelling.
package com.badlogic.gdx.graphics.g2d;

public class SpriteBatch extends j {
	public void begin() {
		a();
	}

	public void end() {
		c();
	}
}
