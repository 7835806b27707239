package com.lorralin.android.funpaint.drawings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.dorrevan.android.funnydotsabc.R;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Field;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Next, previous and shake change the picture; the 3x3 puzzle of the illustration. */
public class PicturesAndPuzzleTest extends DrawingScreen {
	private static final int PARK = 2000;
	private int touchX;
	private int touchY;

	@Test
	public void nextAndPreviousWrapAround() {
		open(25);
		click(R.id.nextBtn);
		assertPicture(0);
		click(R.id.prevBtn);
		assertPicture(25);
	}

	@Test
	public void shakeOpensAnotherPicture() {
		Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		ShadowSensorManager sensors = shadowOf((SensorManager)
				org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(accel);
		open(3);

		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[] {0, 9.9f, 0}).build());
		assertPicture(3);
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[] {0, 15f, 0}).build());
		assertNotEquals(R.drawable.p4, shadowOf(activity.findViewById(R.id.illustrView).getBackground()).getCreatedFromResId());
	}

	@Test
	public void puzzleOfTheIllustration() throws Exception {
		open(0);
		// block mode before the blocks are made draws the picture still
		surface.enableDrawBlocks();
		render();
		surface.disableDrawBlocks();
		View illustrBtn = activity.findViewById(R.id.illustrBtn);
		View illustr = activity.findViewById(R.id.illustrView);
		assertEquals(View.GONE, illustrBtn.getVisibility());
		idleFor(6000);
		assertEquals(View.VISIBLE, illustrBtn.getVisibility());

		click(R.id.illustrBtn);
		assertEquals(View.VISIBLE, illustr.getVisibility());
		click(R.id.eraserBtn);
		assertEquals(View.INVISIBLE, illustr.getVisibility());

		// Each block picked up goes to its grid place shifted below the screen, where the shuffled
		// ones can't cover it; the first to land by a neighbour lands 8 px apart and must snap to it.
		Block[][] blocks = blocks();
		int w = blocks[0][0].getWidth();
		int h = blocks[0][0].getHeight();
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		boolean snapped = false;
		for (int n = 0; n < 9 && !isHome(blocks); n++) {
			Block picked = pickUp(blocks);
			Block neighbour = null;
			for (Block[] row : blocks) {
				for (Block c : row) {
					if (c.getCenterY() > PARK / 2 && Math.abs(c.getRow() - picked.getRow()) + Math.abs(c.getCol() - picked.getCol()) == 1) {
						neighbour = c;
					}
				}
			}
			// a gap of 8 px away from the neighbour
			boolean snap = !snapped && neighbour != null;
			int offX = snap ? 8 * (picked.getCol() - neighbour.getCol()) : 0;
			int offY = snap ? 8 * (picked.getRow() - neighbour.getRow()) : 0;
			drop(picked, picked.getCol() * w + w / 2 + offX, picked.getRow() * h + h / 2 + PARK + offY);
			if (snap) {
				snapped = true;
				assertEquals((picked.getCol() - neighbour.getCol()) * w, picked.getCenterX() - neighbour.getCenterX());
				assertEquals((picked.getRow() - neighbour.getRow()) * h, picked.getCenterY() - neighbour.getCenterY());
				assertEquals(30, shadowOf(vibrator).getMilliseconds());
			}
		}
		assertTrue(snapped);
		assertTrue(isHome(blocks));
		// no border left on the line between two blocks: the picture shows there
		int disc = BitmapFactory.decodeResource(activity.getResources(), R.drawable.p1).getPixel(48, 48);
		assertEquals(disc, render().getPixel(w, surface.getHeight() / 2));

		click(R.id.pickColorBtn);
		assertEquals(View.VISIBLE, illustr.getVisibility());
		click(R.id.illustrBtn);
		assertEquals(View.INVISIBLE, illustr.getVisibility());
	}

	@Test
	public void saveWhileIllustrationShowsSavesIllustration() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		open(0);
		idleFor(6000);
		click(R.id.illustrBtn);
		shadowOf(activity).clickMenuItem(R.id.draw_save);
		shadowOf(getMainLooper()).idle();

		Bitmap saved = BitmapFactory.decodeFile(savedFiles()[0].getPath());
		Bitmap illustration = BitmapFactory.decodeResource(activity.getResources(), R.drawable.p1);
		assertEquals(illustration.getWidth(), saved.getWidth());
		assertColor(illustration.getPixel(48, 48), saved.getPixel(48, 48));
	}

	/** The surface shows picture pos and the illustration behind it is pos's. */
	private void assertPicture(int pos) {
		int[] pictures = activity.getIntent().getIntArrayExtra("tumbsArray");
		Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), pictures[pos]);
		assertEquals(thumb.getPixel(48, 48), render().getPixel(surface.getWidth() / 2, surface.getHeight() / 2));
		int illustr = shadowOf(activity.findViewById(R.id.illustrView).getBackground()).getCreatedFromResId();
		assertEquals(activity.getResources().getIdentifier("p" + (pos + 1), "drawable", activity.getPackageName()), illustr);
	}

	/**
	 * Touches the first block still on the screen and moves 1 px; returns the block that moved,
	 * the one the touch picked up (the top one there).
	 */
	private Block pickUp(Block[][] blocks) {
		Block target = null;
		int[][] before = new int[9][];
		for (int i = 0; i < 9; i++) {
			Block c = blocks[i / 3][i % 3];
			before[i] = new int[] {c.getCenterX(), c.getCenterY()};
			if (target == null && c.getCenterY() < PARK / 2) {
				target = c;
			}
		}
		touchX = target.getCenterX() + 1;
		touchY = target.getCenterY() + 1;
		touch(surface, MotionEvent.ACTION_DOWN, touchX - 1, touchY - 1);
		touch(surface, MotionEvent.ACTION_MOVE, touchX, touchY);
		for (int i = 0; i < 9; i++) {
			if (blocks[i / 3][i % 3].getCenterX() != before[i][0]) {
				return blocks[i / 3][i % 3];
			}
		}
		throw new AssertionError("nothing picked up");
	}

	/** Lets go where the picked block's center lands on (x, y). */
	private void drop(Block picked, int x, int y) {
		touch(surface, MotionEvent.ACTION_UP, touchX + x - picked.getCenterX(), touchY + y - picked.getCenterY());
	}

	private static boolean isHome(Block[][] blocks) {
		for (Block[] row : blocks) {
			for (Block b : row) {
				if (b.getCenterY() != b.getRow() * b.getHeight() + b.getHeight() / 2
						|| b.getCenterX() != b.getCol() * b.getWidth() + b.getWidth() / 2) {
					return false;
				}
			}
		}
		return true;
	}

	/** The puzzle's blocks by grid place, read out of the surface's block manager. */
	private Block[][] blocks() throws Exception {
		Figure[][] figures = (Figure[][]) field(field(surface, "blocksManager"), "figureArr");
		Block[][] blocks = new Block[3][3];
		for (Figure[] row : figures) {
			for (Figure f : row) {
				for (Block b : (Block[]) field(f, "blocksArr")) {
					if (b != null) {
						blocks[b.getRow()][b.getCol()] = b;
					}
				}
			}
		}
		return blocks;
	}

	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
