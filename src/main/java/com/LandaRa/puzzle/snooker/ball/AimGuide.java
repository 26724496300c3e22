/*
 * Draws a straight guide segment from (startX, startY) to (endX, endY) through the shared Display
 * shape renderer, and only while the static DashedGuideLine.showGuide flag is set. Callers set the
 * four coordinates through the setters before each draw, and draw ignores its offset arguments.
 */
package com.LandaRa.puzzle.snooker.ball;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.hlgames.lib.Display;
import com.hlgames.lib.ui.Node;
import com.hlgames.lib.util.Tools;

public final class AimGuide extends Node {
	private float endX;
	private float endY;
	private float startX;
	private float startY;

	Paint paint = new Paint();

	public AimGuide(Node parent) {
		super(parent);
	}

	public final void setStartX(float startX) {
		this.startX = startX;
	}

	@Override
	public final void draw(SpriteBatch spriteBatch, float offsetX, float offsetY) {
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2.1F);
		paint.setAlpha(96);
		Path path = new Path();
		path.moveTo(startX, startY);
		path.lineTo(endX, endY);
		DashPathEffect dash = new DashPathEffect(
				new float[] { 2.0f, 2.0f, 2.0f, 2.0f }, 1.0f);
		paint.setPathEffect(dash);
		if (DashedGuideLine.showGuide) {
			// The sprite batch is ended before the shape calls and begun again after them, because
			// libGDX cannot run a SpriteBatch and a ShapeRenderer at the same time.
			spriteBatch.end();
			Display.prepareShapes();
			Display.shapes.a(ShapeType.Line);
			Display.shapes.a(1.0F, 1.0F, 1.0F, 0.4F);
			// X is divided by Display.scaleX, so startX 300 with scaleX 1.5 gives 200; y first
			// goes through Tools.toScreenY and is then divided by Display.scaleY.
			Display.shapes.b(startX / Display.scaleX, Tools.toScreenY(startY, 0.0F)
					/ Display.scaleY, endX / Display.scaleX, Tools.toScreenY(
							endY, 0.0F)
					/ Display.scaleY);
			Display.shapes.a();
			spriteBatch.begin();
		}
	}

	public final void setStartY(float startY) {
		this.startY = startY;
	}

	public final void setEndX(float endX) {
		this.endX = endX;
	}

	public final void setEndY(float endY) {
		this.endY = endY;
	}

}
