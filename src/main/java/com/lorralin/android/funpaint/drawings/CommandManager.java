package com.lorralin.android.funpaint.drawings;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the strokes of the drawing, the ones undone and waiting for redo, and the objects drawn
 * over them. The draw thread reads these lists while touches add to them, so every call holds
 * this manager's lock.
 */
public class CommandManager {
	private final List<DrawingPath> currentStack = new ArrayList<DrawingPath>();
	private final List<DrawingPath> redoStack = new ArrayList<DrawingPath>();
	private final List<DrawingObject> objects = new ArrayList<DrawingObject>();

	public synchronized void addCommand(DrawingPath command) {
		// a new stroke starts a new history, so what was undone can't come back
		redoStack.clear();
		currentStack.add(command);
	}

	public synchronized void undo() {
		if (!currentStack.isEmpty()) {
			redoStack.add(currentStack.remove(currentStack.size() - 1));
		}
	}

	public synchronized void redo() {
		if (!redoStack.isEmpty()) {
			currentStack.add(redoStack.remove(redoStack.size() - 1));
		}
	}

	public synchronized boolean hasMoreUndo() {
		return !currentStack.isEmpty();
	}

	public synchronized boolean hasMoreRedo() {
		return !redoStack.isEmpty();
	}

	public synchronized void clearAllCommands() {
		currentStack.clear();
		redoStack.clear();
	}

	public synchronized void addObjCommand(DrawingObject obj) {
		objects.add(obj);
	}

	public synchronized void clearAllObjCommands() {
		objects.clear();
	}

	/**
	 * Draws every stroke, then every object on top. eraserPaint is the one an eraser stroke
	 * draws with.
	 */
	public synchronized void executeAll(Canvas canvas, Paint eraserPaint) {
		for (DrawingPath dp : currentStack) {
			dp.draw(canvas, eraserPaint);
		}
		for (DrawingObject obj : objects) {
			obj.draw(canvas);
		}
	}
}
