package com.lorralin.android.funpaint.drawings;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.GridView;

import com.dorrevan.android.funnydotsabc.R;
import com.lorralin.android.funpaint.MainActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens DrawingActivity as the launcher does, and does the host's part for the surface that
 * Robolectric leaves out: surfaceCreated and surfaceDestroyed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DrawingScreen {
	/** The colour the screen starts with. */
	protected static final int INK = 0xFF5E4D9A;

	protected Application app;
	protected ActivityController<DrawingActivity> controller;
	protected DrawingActivity activity;
	protected DrawingSurface surface;

	/** Taps thumbnail position on the launcher grid and starts the activity it asks for. */
	protected void open(int position) {
		app = RuntimeEnvironment.getApplication();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = main.findViewById(R.id.mainGridView);
		grid.performItemClick(null, position, position);
		Intent started = shadowOf(app).getNextStartedActivity();
		controller = Robolectric.buildActivity(DrawingActivity.class, started).setup();
		shadowOf(getMainLooper()).idle();
		activity = controller.get();
		surface = activity.findViewById(R.id.drawingSurface);
		for (SurfaceHolder.Callback cb : holder().getCallbacks()) {
			cb.surfaceCreated(holder());
		}
	}

	private ShadowSurfaceView.FakeSurfaceHolder holder() {
		return ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder();
	}

	@After
	public void closeSurface() {
		// stopped only after any save has finished: recycling the bitmap under a save crashes
		if (surface != null && surface.thread != null) {
			surface.surfaceDestroyed(holder());
		}
	}

	protected void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(getMainLooper()).idle();
	}

	protected void idleFor(long ms) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A touch on a view: one event of the given action at (x, y). */
	protected static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A stroke on the surface from (x1, y1) to (x2, y2). */
	protected void stroke(float x1, float y1, float x2, float y2) {
		touch(surface, MotionEvent.ACTION_DOWN, x1, y1);
		touch(surface, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
		touch(surface, MotionEvent.ACTION_UP, x2, y2);
	}

	/** What the draw thread paints now, rendered onto a bitmap of the surface's size. */
	protected Bitmap render() {
		Bitmap bmp = Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888);
		surface.thread.runDraw(new Canvas(bmp));
		return bmp;
	}

	/** The pictures the save job wrote. */
	protected static File[] savedFiles() {
		return new File(Environment.getExternalStorageDirectory(), "FunnyDotsPics").listFiles();
	}

	/** The stroke paint's colour at alpha 192 over a background pixel. */
	static int blend(int ink, int bg) {
		int a = 192;
		return Color.rgb((Color.red(ink) * a + Color.red(bg) * (255 - a)) / 255,
				(Color.green(ink) * a + Color.green(bg) * (255 - a)) / 255,
				(Color.blue(ink) * a + Color.blue(bg) * (255 - a)) / 255);
	}

	/** Equal within the loss of a JPEG. */
	static void assertColor(int expected, int actual) {
		int d = Math.abs(Color.red(expected) - Color.red(actual))
				+ Math.abs(Color.green(expected) - Color.green(actual))
				+ Math.abs(Color.blue(expected) - Color.blue(actual));
		assertTrue(String.format("expected #%06X, got #%06X", expected & 0xFFFFFF, actual & 0xFFFFFF), d < 40);
	}
}
