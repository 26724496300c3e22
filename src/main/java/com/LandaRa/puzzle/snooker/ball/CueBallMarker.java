/*
 * Draws a circle of the given radius at the point set by setCenter through the shared Display
 * shape renderer, between an end and a begin of the sprite batch; the static visible flag turns
 * off every marker at once.
 */
package com.LandaRa.puzzle.snooker.ball;

import android.graphics.Paint;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.hlgames.lib.Display;
import com.hlgames.lib.ui.Node;
import com.hlgames.lib.util.Tools;

public final class CueBallMarker extends Node {
	public static boolean visible = true;
	public float radius = 12.1F;
	/**
	 * These fields hide the inherited node coordinates, so setCenter moves only the drawn circle.
	 */
	public float x;
	public float y;

	Paint paint = new Paint();

	public CueBallMarker(Node parent) {
		super(parent);
	}

	@Override
	public final void draw(SpriteBatch spriteBatch, float offsetX, float offsetY) {
		if (visible) {
			spriteBatch.end();
			Display.prepareShapes();
			Display.shapes.a(ShapeType.Circle);
			Display.shapes.a(0.745F, 0.745F, 0.745F, 0.6F);
			Display.shapes.a(x / Display.scaleX, Tools.toScreenY(y, 0.0F) / Display.scaleY, radius / Display.scaleX);
			Display.shapes.a();
			spriteBatch.begin();
		}
	}

	public final void setCenter(float px, float py) {
		x = px;
		y = py;
	}

}
