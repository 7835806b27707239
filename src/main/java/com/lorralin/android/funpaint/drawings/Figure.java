/*
 * A draggable group of puzzle blocks. Each figure keeps its blocks densely in an array and also in
 * a matrix indexed by each block's grid row and column, plus a pixel origin (left, top) for the
 * grid's top-left corner. setDimensions must run before figures are built, because init sizes both
 * arrays from the static grid size. Dragging shifts every block and the origin by the distance
 * since the last touch point. merge absorbs a neighbouring figure's blocks and snaps them into
 * place relative to this origin.
 */
package com.lorralin.android.funpaint.drawings;

import android.graphics.Canvas;
import android.os.Vibrator;

public class Figure {
	/**
	 * Static counter; each new figure takes the next value, and isEqual and isOverlapped compare
	 * by it.
	 */
	private static int ID = 0;
	private int id;

	private static int maxNumBlocks = 1;
	private static int numRows = 1;
	private static int numCols = 1;

	private int left;
	private int top;

	private int numBlocks;
	private Block[] blocksArr;
	private Block[][] matrix;

	private static Vibrator vibrator;

	private int lastTouchX = 0;
	private int lastTouchY = 0;

	public Figure() {
		init();
	}

	/**
	 * The origin is the block's top-left corner minus its grid offset. For example, a block 100x80
	 * at col 2, row 1 centred at (350,240) gives l=300, t=200, left=100, top=120.
	 */
	public Figure(Block b) {
		init();
		this.addBlock(b);
		int rw = b.getRow();
		int cl = b.getCol();
		int l = b.getCenterX() - b.getWidth() / 2;
		int t = b.getCenterY() - b.getHeight() / 2;
		this.left = l - cl * b.getWidth();
		this.top = t - rw * b.getHeight();
	}

	/**
	 * Arrays are sized from the static dimensions at construction, so a later setDimensions does
	 * not resize existing figures.
	 */
	private void init() {
		blocksArr = new Block[maxNumBlocks];
		matrix = new Block[numRows][numCols];
		numBlocks = 0;
		id = ID++;
	}

	public static void setDimensions(int rows, int cols) {
		maxNumBlocks = rows * cols;
		numRows = rows;
		numCols = cols;
	}

	public static void setVibrator(Vibrator vb) {
		vibrator = vb;
	}

	public int getId() {
		return id;
	}

	public boolean isEqual(Figure fig) {
		return id == fig.id;
	}

	/**
	 * Returns the new count, or -1 when the figure is full, the block is already held, or the
	 * figure is non-empty and the block neighbours none of its blocks. The first block is accepted
	 * without the adjacency check.
	 */
	public int addBlock(Block bl) {
		if (maxNumBlocks == numBlocks) {
			return -1;
		}
		int numNeighbors = 0;
		for (int i = 0; i < numBlocks; i++) {
			if (blocksArr[i].isEqual(bl)) {
				return -1;
			}

			if (blocksArr[i].isNeighbor(bl)) {
				numNeighbors++;
			}
		}
		if ((numNeighbors == 0) && (numBlocks > 0)) {
			return -1;
		}
		blocksArr[numBlocks] = bl;
		numBlocks++;
		matrix[bl.getRow()][bl.getCol()] = bl;
		return numBlocks;
	}

	public int getNumBlocks() {
		return numBlocks;
	}

	/**
	 * The found block is replaced by the last one to keep the array dense, so block order is not
	 * preserved.
	 */
	public int removeBlock(Block bl) {
		if (numBlocks == 0)
			return -1;

		int lastpos = (numBlocks - 1);

		for (int i = 0; i < numBlocks; i++) {
			if (blocksArr[i].isEqual(bl)) {
				blocksArr[i] = blocksArr[lastpos];
				blocksArr[lastpos] = null;
				numBlocks--;
				matrix[bl.getRow()][bl.getCol()] = null;
				return numBlocks;
			}
		}

		if (blocksArr[lastpos].isEqual(bl)) {
			blocksArr[lastpos] = null;
			numBlocks--;
			matrix[bl.getRow()][bl.getCol()] = null;
			return numBlocks;
		}
		return -1;
	}

	public boolean isOverlapped(Figure fig) {
		if (fig.getId() == this.id)
			return false;

		for (int i = 0; i < numBlocks; i++) {
			for (int j = 0; j < fig.numBlocks; j++) {
				if (blocksArr[i].isBlockOverlapped(fig.blocksArr[j])) {
					return true;
				}
			}
		}

		return false;
	}

	public boolean isTouched(int x, int y) {
		for (int i = 0; i < numBlocks; i++) {
			if (blocksArr[i].isTouched(x, y)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Example: with the last touch at (10,10), a call with (15,8) shifts every block and the
	 * origin by (5,-2) and stores (15,8). setTouchPoint must be called when a drag starts, or the
	 * first move jumps from (0,0).
	 */
	public void moveTo(int x, int y) {
		int offsetX = (x - lastTouchX);
		int offsetY = (y - lastTouchY);

		for (int i = 0; i < numBlocks; i++) {
			blocksArr[i].moveTo(offsetX, offsetY);
		}

		lastTouchX += offsetX;
		lastTouchY += offsetY;
		top += offsetY;
		left += offsetX;

	}

	public void endMotion(int x, int y) {

		int offsetX = (x - lastTouchX);
		int offsetY = (y - lastTouchY);

		for (int i = 0; i < numBlocks; i++) {
			blocksArr[i].moveTo(offsetX, offsetY);
		}

		lastTouchX += offsetX;
		lastTouchY += offsetY;
		top += offsetY;
		left += offsetX;
	}

	public void moveToOriginalPos() {
		for (int i = 0; i < numBlocks; i++) {
			Block bl = blocksArr[i];
			bl.moveToOriginal();
		}
		top = 0;
		left = 0;
	}

	public void setTouchPoint(int x, int y) {
		lastTouchX = x;
		lastTouchY = y;
	}

	public void draw(Canvas c) {
		for (int i = 0; i < numBlocks; i++) {
			Block bl = blocksArr[i];
			bl.draw(c);

		}
	}

	/**
	 * The first neighbouring pair triggers absorbing all of fig's blocks and a 30 ms vibration, so
	 * setVibrator must have run first. The current count is returned either way.
	 */
	public int merge(Figure fig) {
		for (int i = 0; i < numBlocks; i++) {
			for (int j = 0; j < fig.numBlocks; j++) {
				if (blocksArr[i].isNeighbor(fig.blocksArr[j])) {
					transferBlocksFrom(fig);
                    vibrator.vibrate(30);
					return numBlocks;
				}
			}
		}
		return numBlocks;
	}

	private void transferBlocksFrom(Figure fig) {
		int numTransfers = numBlocks;
		for (int i = 0; i < fig.numBlocks; i++) {
			Block newb = fig.blocksArr[i];
			fig.blocksArr[i] = null;
			int r = newb.getRow();
			int c = newb.getCol();
			int w = newb.getWidth();
			int h = newb.getHeight();

			// place the block at its grid cell relative to this figure's origin
			int y = top + r * h + h / 2;
			int x = left + c * w + w / 2;
			newb.moveToAbsolutePos(x, y);

			matrix[r][c] = newb;
			blocksArr[numTransfers++] = newb;
		}
		numBlocks = numTransfers;
		// fig ends up empty; its array slots were nulled in the loop above.
		fig.numBlocks = 0;
	}

	public void freeAllBlocks() {
		for (int i = 0; i < numBlocks; i++) {
			blocksArr[i].drop();
			blocksArr[i] = null;
		}
		numBlocks = 0;
	}
}
