/*
 * Holds two endpoints and, while DashedGuideLine.showGuide is set, draws them as one line with the
 * shared Display.shapeRenderer. draw expects an open SpriteBatch, ends it for the shape pass and
 * begins it again. Coordinates are converted as in DashedGuideLine.
 */
package com.LandaRa.puzzle.snooker.ball;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.hlgames.lib.Display;
import com.hlgames.lib.util.Utils;

public final class LineSegment{

	
	private float x1;
	private float y1;
	private float x2;
	private float y2;
	
	public final void setX1(float x) {
		x1 = x;
	}
	
	public final void setY1(float y) {
		y1 = y;
	}

	public final void setX2(float x) {
		x2 = x;
	}
	
	public final void setY2(float y) {
		y2 = y;
	}
	
	
	public final void draw(SpriteBatch batch) {
		if (DashedGuideLine.showGuide) {
		batch.end();
			Display.prepareShapes();
			Display.shapeRenderer.a(ShapeRenderer.ShapeType.Line);
			Display.shapeRenderer.a(1.0f, 1.0f, 1f, 0.4f);
			Display.shapeRenderer.b(
					x1 / Display.scaleX, 
					Utils.transformY(y1, 0f) / Display.scaleY, 
					x2 / Display.scaleX,
					Utils.transformY(y2, 0f) / Display.scaleY
					);
			Display.shapeRenderer.a();
		batch.begin();
		}
	}

	
	
}
