package com.lorralin.android.funpaint.drawings;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps the brush size widgets it holds at a fixed interval on the main looper, until they are
 * taken off.
 */
public class AnimationManager {
	private static final long INTERVAL_MS = 80;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<DrawingObjectBrushSize> widgets = new ArrayList<DrawingObjectBrushSize>();

	private final Runnable stepper = new Runnable() {

		@Override
		public void run() {
			for (DrawingObjectBrushSize widget : widgets) {
				widget.nextStep();
			}
			handler.postDelayed(this, INTERVAL_MS);
		}
	};

	public void addAnimation(DrawingObjectBrushSize widget) {
		if (widgets.isEmpty()) {
			handler.postDelayed(stepper, INTERVAL_MS);
		}
		if (!widgets.contains(widget)) {
			widgets.add(widget);
		}
	}

	public void delAnimation(DrawingObjectBrushSize widget) {
		widgets.remove(widget);
		if (widgets.isEmpty()) {
			handler.removeCallbacks(stepper);
		}
	}
}
