package com.lorralin.android.funpaint.drawings;

import android.graphics.Canvas;

/**
 * Something drawn on the surface over the strokes, with its own paint, such as the brush size
 * widget.
 */
public interface DrawingObject {

	void draw(Canvas canvas);
}
