/*
 * Cuts a bitmap into rows x columns tiles, wraps each in a Block inside a Figure, and stacks the
 * figures in layers that set the drawing order. On touch down, the topmost figure under the point
 * is taken out of its layer and held as curFigure. Move events drag it, and touch up ends the
 * motion and merges it with figures in every active layer. The figure is then placed one layer
 * above the topmost figure it overlaps, or on layer 0. The puzzle counts as finished once one
 * figure holds all blocks.
 */
package com.lorralin.android.funpaint.drawings;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.MotionEvent;

public class BlocksManager {
	
	private final String LOG_TAG = "FD-BLM"; 
	private int width;
	private int height;
	/**
	 * Fixed-capacity, unordered array of figures. Removal moves the last element into the freed
	 * slot, so order is not kept.
	 */
	private class Layer{
		private final Figure[] elems;
		private final Figure[] elemsToRemove;
		private int numElems;
		private int maxNumElems;

		public Layer(int n){
			this.maxNumElems = n;
			elems = new Figure[n];
			elemsToRemove = new Figure[n];
			this.numElems = 0;
		}
		
		/**
		 * The loop stops before the last slot, which is checked separately so removing it needs no
		 * swap.
		 */
		public void removeFigure(Figure b){
			int j = numElems - 1;
			for(int i = 0; i < j; i++){
				if(elems[i].isEqual(b)){
					elems[i] = elems[j];
					elems[j] = null;
					numElems--;
					return;
				}
			}
			if(elems[j].isEqual(b)){
				elems[j] = null;
				numElems--;
			}
		}
		
		public void addFigure(Figure b, int index){
			if(numElems < maxNumElems){
				elems[numElems] = b;
				numElems++;
			}
		}
		
		/**
		 * The hit figure is removed from the layer and returned, and the caller must add it back
		 * somewhere.
		 */
		public Figure getFigureByXY(int x,int y){
			Figure b = null;
			Figure e;
			int j = numElems - 1;
			for(int i = 0; i < numElems; i++){
				e = elems[i];
				if(e.isTouched(x, y)){
					b = e;
					if(i < j){
						elems[i] = elems[j];
					}
					elems[j] = null;
					numElems--;
					break;
				}
			}
			return b;
		}
		
		public Figure findOverlappedFigure(Figure b){
			Figure e;
			for(int i = 0; i < numElems; i++){
				e = elems[i];
				if(e.isOverlapped(b)){
					return e;
				}
			}
			return null;
		}
		
		/**
		 * f absorbs what it can from each figure. Emptied figures are collected first and removed
		 * after the loop, so the indices being scanned stay valid.
		 */
		public void tryToMerge(Figure f){
			int count2Delete = 0;
			Figure e;
			for(int i = numElems-1; i >= 0; i--){
				e = elems[i];
				f.merge(e);
				if(e.getNumBlocks() == 0){
					elemsToRemove[count2Delete++] = e;
				}		
			}
		
			for(int i = 0; i < count2Delete; ++i){
				removeFigure(elemsToRemove[i]);
			}
		}
		
		
		public void draw(Canvas c){
			for(int i = 0; i < numElems; ++i){
					elems[i].draw(c);
			}
		}
	}
	
	
	private Paint bkPaint;
	private Layer[] layers;
	private Figure[][] figureArr;
	private int rows;
	private int columns;
	private int numBlocks;
	private int blockWidth;
	private int blockHeight;
	private int maxNumBlocks;
	private int curRow;
	private int curCol;
	private boolean isFinished;
	private int numActiveLayers;
	
	/**
	 * With random set, the area height passed to blocks is reduced by 60. Each tile starts alone
	 * in its own layer, so numActiveLayers ends at rows*columns; e.g. a 300x200 bitmap with 2 rows
	 * and 3 columns gives six 100x100 tiles on six layers.
	 */
	public BlocksManager(int numRows, int numColumns,Bitmap bmp, boolean random){
		width = bmp.getWidth();
		height = bmp.getHeight(); 
		if(random){
			Block.setRandomize(width,height - 60, true);
		}
		Block.setBorderShow(1);
		bkPaint = new Paint();
		bkPaint.setStyle(Style.FILL);
		bkPaint.setColor(Color.BLACK);
		this.isFinished = false;
		this.rows = numRows;
		this.columns = numColumns;
		this.curRow = 0;
		this.curCol = 0;
		this.maxNumBlocks = rows * columns;
		Figure.setDimensions(rows, columns);
		this.figureArr = new Figure[rows][columns];
		// Integer division, so leftover pixels at the right and bottom edges fall in no tile.
		blockWidth = width/columns;
		blockHeight = height/rows;
		layers = new Layer[maxNumBlocks];
		for(int k = 0; k < maxNumBlocks; k++){
					layers[k] =  new Layer(maxNumBlocks);
		}
		
		numActiveLayers = 0;
		for(int i = 0; i < rows; i++){
			for(int j = 0; j < columns; j++){
				int tmpX = j*blockWidth;
				int tmpY = i*blockHeight;
				Bitmap cropped = Bitmap.createBitmap(bmp, tmpX, tmpY,
								blockWidth, blockHeight);
				
				Figure f = addImage(cropped,tmpX,tmpY);
				layers[numActiveLayers].addFigure(f, numActiveLayers);
				numActiveLayers++;
			}
		}
	}
	
	public boolean isCompleted() {
		return isFinished;
	}
	
	public void dropFigures(){
		for(int i = 0; i < rows; i++){
			for(int j = 0; j < columns; j++){
				figureArr[i][j].freeAllBlocks();
				figureArr[i][j] = null;
			}
		}
	}
	
	/**
	 * Grid positions are assigned in row-major order through curRow and curCol, matching the
	 * constructor's loops.
	 */
	private Figure addImage(Bitmap bmp, int x, int y){
		if(numBlocks >= maxNumBlocks){
			return null;
		}
		else{
			Figure f = new Figure(new Block(bmp,x,y,curRow,curCol));
			figureArr[curRow][curCol] = f;
			curCol++;
			if(curCol == columns){
				curCol = 0;
				curRow++;
			}
			numBlocks++;
			return f;
		}
	}
	
	

	
	
	public void drawBlocks(Canvas c){
		// Clears the background, paints layers bottom to top, then the dragged figure last so it
		// appears on top.
		c.drawRect(0, 0, width, height, bkPaint);
		int i;
		for(i = 0; i < numActiveLayers; i++){
			layers[i].draw(c);
		}
		if(curFigure != null) {
			curFigure.draw(c);
		}
	}
	
	// moves empty layers behind the active ones
	private void layersCompress(){
		// Example: active layers [A, empty, B] with n=3; at i=1 B shifts down, the empty layer
		// goes to index 2, i is revisited and n becomes 2.
		int i, j, k;
		int n = numActiveLayers;
		for(i = 0; i < n; i++){
			Layer layer = layers[i];
			if(layer.numElems == 0){
				k = numActiveLayers - 1;
				for(j = i; j < k; j++){
					layers[j] = layers[j+1]; 
				}
				layers[k] = layer;
				i--;
				n--;
			}
		} 
		numActiveLayers = n;
	}
	
	
	
	private Figure curFigure = null;

	private boolean touchDown(int x, int y){
		Figure touchedFigure = null;
		//look for a layer
		for(int i = numActiveLayers - 1; i >= 0; i--){
			touchedFigure = layers[i].getFigureByXY(x, y);
			if(touchedFigure != null){
				break;
			}
		}
		if(touchedFigure != null) {
			curFigure = touchedFigure; 
			curFigure.setTouchPoint(x,y);
			return true;
		}
		return false;
	}
	
	private boolean touchUp(int x, int y){
		if(curFigure != null){
			Figure overlappedFigure = null;
			curFigure.endMotion(x,y);
			// Compacting only when every layer is in use frees room for placement at l+1.
			if(numActiveLayers == maxNumBlocks){
				layersCompress();
			}
			int l = -1;
			// Every active layer gets a merge attempt; the overlap search keeps the first hit,
			// which is the highest layer.
			for(int i = numActiveLayers - 1; i >= 0; i--){
				layers[i].tryToMerge(curFigure);
				if(overlappedFigure == null){
					overlappedFigure = layers[i].findOverlappedFigure(curFigure);
					if(overlappedFigure != null){
						l = i;
					}
				}
			}
			if(curFigure.getNumBlocks() == maxNumBlocks){
				isFinished = true;
				
				curFigure.moveToOriginalPos();
				Block.setBorderShow(0);
			}
			// Example: an overlap in layer 2 with 3 active layers gives l=3, which equals
			// numActiveLayers, so a new layer becomes active.
			if(l >= 0){
				l++;
				if(l == numActiveLayers){
					numActiveLayers++;
					if(numActiveLayers > maxNumBlocks){
						numActiveLayers = maxNumBlocks;
					}
				}
			}
			else{
				l = 0;
			}
			layers[l].addFigure(curFigure,l);
			curFigure = null;
			return true;
		}
		else{
			return false;
		}
	}
	
	private boolean move(int x, int y){
		if(curFigure != null){
			curFigure.moveTo(x,y);
			return true;
		}
		else{
			return false;
		}
	}
	
	public boolean processMotionEvent(MotionEvent motionEvent){
		int x = (int)motionEvent.getX();
		int y = (int)motionEvent.getY();
		if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
			return touchDown(x, y);
		}
		else if(motionEvent.getAction() == MotionEvent.ACTION_MOVE){
			return move(x, y);
		}
		else if(motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL){
			// CANCEL is treated like UP, so an interrupted drag is still placed back into a layer.
			return touchUp(x, y);
		}
		else {
			return false;
		}
	}
	

}
