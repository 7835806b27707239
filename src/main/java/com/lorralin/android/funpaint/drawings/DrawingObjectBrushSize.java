package com.lorralin.android.funpaint.drawings;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

/**
 * Brush size widget: a frame along the top of the surface with a dot of the size on offer. While
 * animated the size steps up to the largest brush, back down to the smallest, and so on.
 */
public class DrawingObjectBrushSize implements DrawingObject {
	private static final int MIN_SIZE = 4;
	private static final int MAX_SIZE = 60;
	private static final int STEP = 2;
	// room between the frame and the surface's edge, and between the dot and the frame
	private static final int MARGIN = 5;

	private final Paint framePaint = new Paint();
	private final Paint dotPaint = new Paint();
	private int frameLen;
	private int curSize = MIN_SIZE;
	private int step = STEP;

	public DrawingObjectBrushSize() {
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Style.FILL);
		dotPaint.setStyle(Style.FILL);
		dotPaint.setAntiAlias(true);
	}

	public void setColor(int color) {
		dotPaint.setColor(color);
	}

	public void setFrameLen(int len) {
		frameLen = len;
	}

	/** The size the animation starts from: the brush size in use. */
	public void setInset(int size) {
		curSize = size;
	}

	public int getCurSize() {
		return curSize;
	}

	/** One animation step; the direction turns at the smallest and the largest size. */
	public void nextStep() {
		if (curSize + step > MAX_SIZE || curSize + step < MIN_SIZE) {
			step = -step;
		}
		curSize += step;
	}

	@Override
	public void draw(Canvas canvas) {
		int frameHeight = MAX_SIZE + 2 * MARGIN;
		canvas.drawRect(MARGIN, MARGIN, MARGIN + frameLen, MARGIN + frameHeight, framePaint);
		canvas.drawCircle(MARGIN + frameLen / 2f, MARGIN + frameHeight / 2f, curSize / 2f, dotPaint);
	}
}
