/*
 * Holds a guide segment's start and end points and, on each draw call, renders them as a line
 * through the shared Display.shapeRenderer while the static showGuide flag is on.
 */
package com.LandaRa.puzzle.snooker.ball;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.hlgames.lib.Display;
import com.hlgames.lib.ui.Widget;
import com.hlgames.lib.util.Utils;

public final class DashedGuideLine extends Widget {

	
	/**
	 * Static and shared: LineSegment reads the same flag, so clearing it hides both kinds of
	 * guide.
	 */
	public static boolean showGuide = true;
	
	private float startX;
	private float startY;
	private float endX;
	private float endY;
	
	
	public DashedGuideLine(Widget par) {
		super(par);
	}
	
	public final void setStartX(float x) {
		startX = x;
	}
	
	public final void setStartY(float y) {
		startY = y;
	}
	
	public final void setEnd(float x, float y) {
		endX = x;
		endY = y;
	}
	
	Paint paint = new Paint();
	@Override
	public final void draw(SpriteBatch batch, float alpha, float delta) {
		this.paint.setColor(Color.YELLOW);// 预测线条颜色
		paint.setStrokeWidth(2.1F);// 预测线宽度
		paint.setStyle(Paint.Style.STROKE);
		paint.setAlpha(96);
		Path path = new Path();
		path.moveTo(startX, startY);
		path.lineTo(endX, endY);
		int num = 4;
		DashPathEffect effect = new DashPathEffect(new float[] { num, num, num, num }, 1.0F);// 设置虚线的间隔长度跟空白长度
		paint.setPathEffect(effect);
		if (showGuide) {
			// The sprite batch is ended before the shape pass and begun again after it, so the
			// caller gets the batch back open as it passed it.
			batch.end();
				Display.prepareShapes();
				Display.shapeRenderer.a(ShapeRenderer.ShapeType.Line);
				Display.shapeRenderer.a(1.0f, 1.0f, 0.0f, 0.4f);
				// Widget coordinates are divided by the display scale, and Y goes through
				// Utils.transformY before reaching the renderer.
				Display.shapeRenderer.b(startX / Display.scaleX, Utils.transformY(startY, 0f) / Display.scaleY, endX / Display.scaleX,
						Utils.transformY(endY, 0f) / Display.scaleY);
				Display.shapeRenderer.a();
			batch.begin();
			
				
				
		}
	}
}
