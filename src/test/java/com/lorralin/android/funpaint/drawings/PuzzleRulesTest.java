package com.lorralin.android.funpaint.drawings;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the puzzle rests on: neighbours, figures that grow and merge, and the layers. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleRulesTest {
	private static final int SIZE = 100;

	@Before
	public void setUp() {
		// the puzzle's settings are static: these tests want blocks where they are made
		Block.setRandomize(300, 300, false);
		Figure.setDimensions(3, 3);
		Figure.setVibrator((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE));
	}

	/** A block of grid place (row, col) made with its top left at (x, y). */
	private static Block block(int row, int col, int x, int y) {
		return new Block(Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888), x, y, row, col);
	}

	@Test
	public void neighboursAreGridNeighboursCloseAndInLine() {
		Block a = block(1, 1, 100, 100);
		assertTrue(a.isNeighbor(block(1, 2, 200, 100)));
		assertTrue(block(1, 2, 200, 100).isNeighbor(a));
		assertTrue(a.isNeighbor(block(0, 1, 100, -24)));
		assertTrue(a.isNeighbor(block(2, 1, 110, 224)));
		assertFalse(a.isNeighbor(block(1, 0, -25, 100)));   // 25 px apart
		assertFalse(a.isNeighbor(block(1, 2, 190, 100)));   // overlapping
		assertFalse(a.isNeighbor(block(1, 2, 200, 125)));   // 25 px out of line
		assertFalse(a.isNeighbor(block(2, 2, 200, 200)));   // diagonal
		assertFalse(a.isNeighbor(block(1, 3, 200, 100)));   // two columns away
	}

	@Test
	public void figureTakesOnlyNewNeighboursUntilFull() {
		Figure.setDimensions(1, 2);
		Block first = block(0, 0, 0, 0);
		Figure f = new Figure(first);
		assertEquals(-1, f.addBlock(first));
		assertEquals(-1, f.addBlock(block(0, 1, 150, 0)));
		assertEquals(2, f.addBlock(block(0, 1, 100, 0)));
		assertEquals(-1, f.addBlock(block(0, 1, 100, 0)));
	}

	@Test
	public void mergeTakesNeighbourFigureIntoItsGridPlace() {
		Figure f = new Figure(block(0, 0, 0, 0));
		Block far = block(2, 2, 250, 250);
		Figure other = new Figure(far);
		assertEquals(1, f.merge(other));
		assertEquals(1, other.getNumBlocks());

		Block right = block(0, 1, 110, 10);
		Figure neighbour = new Figure(right);
		assertEquals(2, f.merge(neighbour));
		assertEquals(0, neighbour.getNumBlocks());
		assertEquals(150, right.getCenterX());
		assertEquals(50, right.getCenterY());
	}

	@Test
	public void blocksMadeTogetherLandApart() {
		Block.setRandomize(300, 300, true);
		Set<Integer> places = new HashSet<>();
		for (int i = 0; i < 9; i++) {
			Block b = block(0, 0, 0, 0);
			places.add(b.getCenterX() * 1000 + b.getCenterY());
		}
		assertTrue(places.size() > 4);
	}

	@Test
	public void cancelledDragStillPutsTheFigureDown() {
		BlocksManager manager = manager();
		manager.processMotionEvent(event(MotionEvent.ACTION_DOWN, 50, 50));
		manager.processMotionEvent(event(MotionEvent.ACTION_MOVE, 1000, 1000));
		manager.processMotionEvent(event(MotionEvent.ACTION_CANCEL, 1000, 1000));
		assertTrue(drag(manager, 150, 50, 150, 50));
		assertTrue(manager.processMotionEvent(event(MotionEvent.ACTION_DOWN, 1000, 1000)));
	}

	@Test
	public void droppedFigureGoesAboveTheOneItCovers() {
		BlocksManager manager = manager();
		// (0,0), at the bottom, is dropped half over (2,2), at the top
		assertTrue(drag(manager, 50, 50, 220, 220));
		// a touch where both lie picks up (0,0), which leaves (2,2) alone at (290, 290)
		assertTrue(drag(manager, 260, 260, 1000, 1000));
		assertTrue(manager.processMotionEvent(event(MotionEvent.ACTION_DOWN, 290, 290)));
	}

	/** The 3x3 puzzle of a 300x300 picture, its blocks in their grid places. */
	private static BlocksManager manager() {
		return new BlocksManager(3, 3, Bitmap.createBitmap(3 * SIZE, 3 * SIZE, Bitmap.Config.ARGB_8888), false);
	}

	private static boolean drag(BlocksManager manager, int x1, int y1, int x2, int y2) {
		return manager.processMotionEvent(event(MotionEvent.ACTION_DOWN, x1, y1))
				&& manager.processMotionEvent(event(MotionEvent.ACTION_MOVE, x2, y2))
				&& manager.processMotionEvent(event(MotionEvent.ACTION_UP, x2, y2));
	}

	private static MotionEvent event(int action, int x, int y) {
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}
}
