// Stand-in for libGDX's ShapeRenderer (com.badlogic.gdx.graphics.glutils.ShapeRenderer): circles and dashed lines
// on the Android Canvas of the game's frame. It takes GL-style coordinates (y up from the bottom of 854x480).
package com.badlogic.gdx.graphics.glutils;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

public class ShapeRenderer {
	public enum ShapeType { Line, Circle, FilledCircle }

	public Canvas canvas;
	private ShapeType type = ShapeType.Line;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final DashPathEffect dash = new DashPathEffect(new float[] { 4, 4 }, 0);

	private static float canvasY(float y) {
		return 480 - y;
	}

	public void begin(ShapeType shapeType) {
		type = shapeType;
	}

	public void a(ShapeType shapeType) {
		begin(shapeType);
	}

	public void end() {
	}

	public void a() {
		end();
	}

	public void setColor(float r, float g, float b, float a) {
		paint.setARGB((int) (a * 255), (int) (r * 255), (int) (g * 255), (int) (b * 255));
	}

	public void a(float r, float g, float b, float a) {
		setColor(r, g, b, a);
	}

	/** A circle, filled or outlined by the shape type begun. */
	public void circle(float x, float y, float radius) {
		if (canvas == null)
			return;
		paint.setPathEffect(null);
		paint.setStyle(type == ShapeType.FilledCircle ? Paint.Style.FILL : Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		canvas.drawCircle(x, canvasY(y), radius, paint);
	}

	public void filledCircle(float x, float y, float radius) {
		circle(x, y, radius);
	}

	public void a(float x, float y, float radius) {
		circle(x, y, radius);
	}

	public void b(float x, float y, float radius) {
		circle(x, y, radius);
	}

	/** A dashed line. */
	public void line(float x1, float y1, float x2, float y2) {
		if (canvas == null)
			return;
		paint.setPathEffect(dash);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		canvas.drawLine(x1, canvasY(y1), x2, canvasY(y2), paint);
	}

	public void b(float x1, float y1, float x2, float y2) {
		line(x1, y1, x2, y2);
	}
}
