// Stand-in for libGDX's SpriteBatch (com.badlogic.gdx.graphics.g2d.SpriteBatch): draws images and
// text onto the Android Canvas of the game's frame, in design units (854x480, y down).
package com.badlogic.gdx.graphics.g2d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class SpriteBatch {
	public Canvas canvas;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Rect src = new Rect();
	private final RectF dst = new RectF();

	public void begin() {
	}

	public void end() {
	}

	/** Draws part of an image into a rectangle, with the alpha 0..1. */
	public void draw(Bitmap image, int sx, int sy, int sw, int sh, float x, float y, float w, float h, float alpha) {
		if (canvas == null || image == null)
			return;
		src.set(sx, sy, sx + sw, sy + sh);
		dst.set(x, y, x + w, y + h);
		paint.setAlpha((int) (255 * Math.max(0, Math.min(1, alpha))));
		canvas.drawBitmap(image, src, dst, paint);
	}

	/** Draws a filled rectangle of an ARGB colour. */
	public void fill(int color, float x, float y, float w, float h, float alpha) {
		if (canvas == null)
			return;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		paint.setAlpha((int) (Color.alpha(color) * Math.max(0, Math.min(1, alpha))));
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	/** Draws a line of text centred on x, its top at y, readable on any background (light text, dark outline). */
	public void text(String s, float x, float y, float size, float alpha) {
		if (canvas == null || s == null)
			return;
		paint.setTextSize(size);
		paint.setTextAlign(Paint.Align.CENTER);
		int a = (int) (255 * Math.max(0, Math.min(1, alpha)));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(Math.max(2, size / 8));
		paint.setColor(0xFF000000);
		paint.setAlpha(a);
		canvas.drawText(s, x, y + size * 0.85f, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFFFFFFFF);
		paint.setAlpha(a);
		canvas.drawText(s, x, y + size * 0.85f, paint);
	}
}
