/*
 * Represents one rectangular puzzle tile: a bitmap with its grid row and column and a pixel
 * position tracked by its center. Every move goes through setPosition, which also recomputes left,
 * top and the border rect, so those always follow the center. All blocks share the border paint,
 * the border show count, the randomize flag and area, and the id counter. Neighbour checks first
 * use the grid row and column difference to pick a direction, then test pixel distances against a
 * 25-pixel tolerance. setRandomize must run before the constructors for shuffle to use the
 * intended area.
 */
package com.lorralin.android.funpaint.drawings;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Rect;

import java.util.Random;

public class Block {
	private static final String TAG_BLK = "FD-BLK"; 
	private static final int NEIGB_NONE = 0;
	private static final int NEIGB_TOP = 1;
	private static final int NEIGB_BOTTOM = 2;
	private static final int NEIGB_LEFT = 3;
	private static final int NEIGB_RIGHT = 4;
	/**
	 * Pixel tolerance used both for snapping back to the original spot and for accepting neighbour
	 * alignment.
	 */
	private static final int OVERLAP_X_BOUND = 25;
	private static final int OVERLAP_Y_BOUND = 25;
	private final static int bordW= 3;
	private final int row;
	private final int col;
	private int left = 0;
	private int top = 0;
	private int centerX = 0;
	private int centerY = 0;
	private final int origCenterY;
	private final int origCenterX;
	private Rect rect;
	private final int id;
	private final int width;
	private final int halfWidth;
	private final int height;
	private final int halfHeight;
	private boolean isTouch;
	private static boolean randomize = false;
	private static int areaWidth;
	private static int areaHeight;
	private static int borderShowCount;
	private Bitmap bm;
	/**
	 * Shared counter; each constructed block takes the next value as its id.
	 */
	private static int ID = 0;
	private static Paint paint = new Paint();
	private static Random random = new Random();
	
	static {
			paint.setStyle(Style.STROKE);
			paint.setColor(Color.LTGRAY);
			paint.setAntiAlias(true);
			paint.setStrokeWidth(bordW);
			paint.setStrokeJoin(Join.ROUND);
			paint.setPathEffect(new CornerPathEffect(8));
			borderShowCount = 1;
	}
	
	/**
	 * x and y are the top-left corner. The original center is recorded before the optional
	 * shuffle, so moveToOriginal still returns to the grid spot; e.g. a 100x80 tile at (200,160)
	 * keeps center (250,200).
	 */
	public Block(Bitmap b, int x,int y, int r, int c){
		row = r;
		col = c;
		bm = b;
		left = x;
		top = y;
		width = bm.getWidth();
		halfWidth = width/2;
		height = bm.getHeight();
		halfHeight = height/2;
		centerX = left + halfWidth;
		centerY = top + halfHeight;
		origCenterY = centerY;
		origCenterX = centerX;
		id = ID++;
		isTouch = false;
		rect = new Rect(left,top, left + width, top + height);
		if(randomize){
			shuffle();
		}
	}
	
	public synchronized static void setBorderShow(int count){
		borderShowCount = count;
	}
	
	public static void setRandomize(int w, int h, boolean random){
		randomize = random;
		areaHeight = h;
		areaWidth = w;
	}
	
	//draw
	public void draw(Canvas canvas){
		canvas.drawBitmap(bm, left, top, null);
		// The count is shared by all blocks, so setBorderShow(0) hides every border.
		if(borderShowCount > 0){
			canvas.drawRect(rect, paint);
		}
	}
	
	/**
	 * dX and dY are offsets added to the current center, not an absolute position.
	 */
	public void moveTo(int dX, int dY){
		int posY = centerY + dY;
		int posX = centerX + dX;
		setPosition(posX, posY);
	}
	
	public void moveToAbsolutePos(int x, int y){
		setPosition(x, y);
	}
	
	public void moveToOriginal(){
		setPosition(origCenterX, origCenterY);
	}
	
	/**
	 * Snaps only when within 25 px on both axes: with original center (250,200), a drop at
	 * (270,190) gives deltas 20 and 10 and snaps, while (280,200) gives 30 and stays put.
	 */
	public void tryOrigPosition(int x, int y){
		//let's check wther we close enough to original position
		int deltaX = Math.abs(origCenterX - x);
		int deltaY = Math.abs(origCenterY - y);
		if(deltaX <= OVERLAP_X_BOUND && deltaY <= OVERLAP_Y_BOUND){
			setPosition(origCenterX, origCenterY);
		}
		else {
			setPosition(x, y);
		}
	}
	
	public void setIsTouch(boolean t){
		isTouch = t;
		if(isTouch){
			// borderShowCount is static, so touching one block turns the border on for all blocks.
			borderShowCount = 20;
		}
	}
	
	public int getId(){
		return id;
	}
	
	public boolean isEqual(Block b){
		return id == b.getId();
	}
	
	/**
	 * The grid relation picks the case, then this block must lie one of its own heights or widths
	 * from b with a gap under 25 px, and be aligned within 25 px on the other axis. Example for
	 * NEIGB_TOP with height 80: this center y 200 and b at 110 gives 200-80=120>=110 and a gap of
	 * 10.
	 */
	public boolean isNeighbor(Block b){
		boolean res = false;
		int nbpos = getNeighbourPos(b);
		
		switch (nbpos){
			case NEIGB_TOP:
				res = centerY-height >= b.centerY && (centerY - height - b.centerY) < OVERLAP_Y_BOUND;
				res = res && (Math.abs(centerX - b.centerX) < OVERLAP_X_BOUND);
				break;
			case NEIGB_BOTTOM:
				res = b.centerY - height >= centerY && (b.centerY - height - centerY) < OVERLAP_Y_BOUND;
				res = res && (Math.abs(b.centerX - centerX) < OVERLAP_X_BOUND);
				break;
			case NEIGB_LEFT:
				res = centerX-width >= b.centerX && (centerX - width- b.centerX) < OVERLAP_X_BOUND;
				res = res && (Math.abs(b.centerY - centerY) < OVERLAP_Y_BOUND);
				break;
			case NEIGB_RIGHT:
				res = b.centerX-width >= centerX && (b.centerX - width- centerX) < OVERLAP_X_BOUND;
				res = res && (Math.abs(b.centerY - centerY) < OVERLAP_Y_BOUND);
				break;
		}
		return res;
	}

	public int getCenterY(){
		return centerY;
	}
	
	public int getCenterX(){
		return centerX;
	}
	
	public int getRow(){
		return row;
	}
	
	public int getCol(){
		return col;
	}
	
	public int getWidth(){
		return width;
	}
	public int getHeight(){
		return height;
	}
	
	public boolean isTouched(int x, int y){
		// Strict comparisons mean points exactly on an edge do not count as a hit.
		return (x > left && x < left + width) && (y > top && y < top + height);
	}
	
	public boolean isBlockOverlapped(Block block){
		int dX =  Math.abs(centerX - block.getCenterX());
		int dY =  Math.abs(centerY - block.getCenterY());
		// For blocks of equal size, centers closer than one width and one height mean the
		// rectangles intersect.
		return dX < width && dY < height;
	}
	
	/**
	 * Moves this block next to b on the side given by their grid relation, offset by b's size;
	 * returns false without moving when they are not grid-adjacent.
	 */
	public boolean attachTo(Block b){
		int posY;
		int posX;
		
		int nbpos = getNeighbourPos(b);
		
		switch (nbpos){
			case NEIGB_TOP:
				posX = b.centerX;
				posY = b.centerY + b.height;
				break;
			case NEIGB_BOTTOM:
				posX = b.centerX;
				posY = b.centerY - b.height;
				break;
			case NEIGB_LEFT:
				posX = b.centerX + b.width;
				posY = b.centerY;
				break;
			case NEIGB_RIGHT:
				posX = b.centerX - b.width;
				posY = b.centerY;
				break;
			default:
				//Block not neighbor
				return false;
		}
		setPosition(posX, posY);
		return true;
	}
	
	public void drop(){
       bm.recycle(); 
       // After this the bitmap is gone and draw must not be called again.
       bm = null;
	}
	
	private void calcLeftTop(){
		left = centerX - halfWidth;
		top = centerY - halfHeight;
		rect.set(left, top, left+width, top+height);
	}
	
	private void setPosition(int x,int y){
		centerX = x;
		centerY = y;
		calcLeftTop();	
	}
	
	private int getNeighbourPos(Block b){
		//rigth - 4, left 3,top 1,bot 2
		int r = row - b.row;
		int c = col - b.col;
		int res = NEIGB_NONE;
				
		switch(r) {
			case -1:
				if(c == 0) res = NEIGB_BOTTOM;
				break;
			case 0:
				if(c == -1) res = NEIGB_RIGHT;
				else if(c == 1)	res = NEIGB_LEFT;
				break;
			case 1:
				if(c == 0) res = NEIGB_TOP;
				break;
		}
		return res;
	}
	
	private void shuffle(){
		int x;
		int y;
		// nextInt needs a positive bound, so each area dimension must be at least 2; the center
		// lands in [0, area-2].
		x = random.nextInt(areaWidth -1);
		y = random.nextInt(areaHeight -1);
		
		setPosition(x, y);
	}
	

}
