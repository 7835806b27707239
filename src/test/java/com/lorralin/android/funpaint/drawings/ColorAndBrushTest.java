/*
 * Drives the colour button on the drawing screen for picture 0. A tap opens ColorPicker, and the
 * picked pixel becomes both the menu bar colour and the next stroke's colour; right after the
 * eraser, a tap only returns to painting. A long press shows the brush size widget animating, and
 * release sets the brush to the size shown. Stroke colours are checked on rendered frames against
 * blend of the ink over the pixel that was there before.
 */
package com.lorralin.android.funpaint.drawings;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.dorrevan.android.funnydotsabc.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The colour picker and the brush size widget on the colour button. */
public class ColorAndBrushTest extends DrawingScreen {
	@Before
	public void setUp() {
		open(0);
	}

	@Test
	public void pickedPixelBecomesMenuBarAndStrokeColour() {
		click(R.id.pickColorBtn);
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker instanceof ColorPicker && picker.isShowing());

		// the middle of the colour picture is its orange disc
		View image = picker.findViewById(R.id.colorPickImage);
		// The picker acts only on ACTION_UP; the down comes first, as in a real tap.
		touch(image, MotionEvent.ACTION_DOWN, image.getWidth() / 2f, image.getHeight() / 2f);
		touch(image, MotionEvent.ACTION_UP, image.getWidth() / 2f, image.getHeight() / 2f);
		int orange = Color.rgb(255, 140, 0);
		assertFalse(picker.isShowing());
		assertEquals(orange, ((ColorDrawable) activity.findViewById(R.id.drawmenu).getBackground()).getColor());

		// The picture's pixel is read before stroking, because the stroke colour is expected to be
		// blended over it.
		int picture = render().getPixel(60, 100);
		stroke(20, 100, 300, 100);
		assertColor(blend(orange, picture), render().getPixel(60, 100));
	}

	@Test
	public void firstClickAfterEraserOnlyRestoresPaint() {
		click(R.id.eraserBtn);
		click(R.id.pickColorBtn);
		assertEquals(null, ShadowDialog.getLatestDialog());

		int picture = render().getPixel(60, 100);
		stroke(20, 100, 300, 100);
		assertColor(blend(INK, picture), render().getPixel(60, 100));
	}

	@Test
	public void longPressShowsSizesAndReleaseSetsBrush() {
		View colorBtn = activity.findViewById(R.id.pickColorBtn);
		int before = dotWidth(render());
		// Before the long press no pixel on the widget row carries the ink colour, so no widget is
		// drawn.
		assertEquals(0, before);

		colorBtn.performLongClick();
		int first = dotWidth(render());
		assertTrue(first > 0);
		// At the manager's 80 ms interval, 400 ms gives about five steps of 2. That is enough for
		// the dot's width to differ from the first frame.
		idleFor(400);
		int shown = dotWidth(render());
		assertNotEquals(first, shown);

		touch(colorBtn, MotionEvent.ACTION_UP, 1, 1);
		Bitmap afterRelease = render();
		// Release takes the widget off the surface, so the row has no ink pixel again.
		assertEquals(0, dotWidth(afterRelease));

		// a vertical stroke through the frame's row is as wide as the dot was
		stroke(100, 20, 100, 60);
		Bitmap stroked = render();
		int width = 0;
		for (int x = 0; x < 200; x++) {
			if (stroked.getPixel(x, 40) != afterRelease.getPixel(x, 40)) {
				width++;
			}
		}
		// Edge pixels may be only partly covered, so the stroke's width and the dot's width may
		// differ by a pixel or two.
		assertTrue("stroke " + width + ", dot " + shown, Math.abs(width - shown) <= 2);
	}

	/** Width of the widget's dot on the row through the frame's middle. */
	private int dotWidth(Bitmap bmp) {
		int width = 0;
		for (int x = 0; x < bmp.getWidth(); x++) {
			// Row 40 is the frame's middle: MARGIN 5 plus half of the frame height (60 + 2 * 5 =
			// 70), so 5 + 35 = 40. Only exact INK pixels are counted, which leaves out the white
			// frame and any blended edge.
			if (bmp.getPixel(x, 40) == INK) {
				width++;
			}
		}
		return width;
	}
}
