package com.lorralin.android.funpaint.drawings;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * One stroke: its path and the paint it was drawn with. A null paint marks an eraser stroke.
 */
public class DrawingPath {
	public Path path;
	public Paint paint;

	/**
	 * An eraser stroke is drawn with the surface's background paint, so it shows the picture
	 * again where it passes.
	 */
	public void draw(Canvas canvas, Paint eraserPaint) {
		canvas.drawPath(path, paint != null ? paint : eraserPaint);
	}
}
