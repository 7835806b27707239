/*
 * A SurfaceView that draws either a finger-painting layer or a block puzzle. In painting mode it
 * fills the view with a background image through a repeating shader, then replays the recorded
 * strokes and objects held by CommandManager. In block mode it draws the BlocksManager's blocks
 * instead. Touches become new DrawingPath commands, or go to the block manager in block mode. A
 * DrawThread is started from surfaceCreated and redraws in a loop until surfaceDestroyed stops it
 * and frees the background bitmap. SaveImgInBackground writes the live scene, or a drawable
 * resource, to a JPEG, registers it with MediaStore, and then shows a toast, shares the image or
 * sends it.
 */
package com.lorralin.android.funpaint.drawings;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.dorrevan.android.funnydotsabc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;

public class DrawingSurface extends SurfaceView implements SurfaceHolder.Callback {
	private final String LOG_TAG = "FD-DRS";

	private ContentResolver contentResolver;
	private CommandManager commandManager;

	private Paint paint;
	private Bitmap bgBmp;
	private Shader bgShader;
	private int imgHdl;
	private int width;
	private int height;
	/**
	 * Loop flag for DrawThread. setRunning writes it and run reads it on every pass, so every
	 * DrawThread instance shares this one field.
	 */
	private Boolean _run;
	protected DrawThread thread;

	private BlocksManager blocksManager;

	private Context ctx;

	/**
	 * The constructor sets both flags before any other call, which matters because toggling or
	 * reading a null Boolean would throw on unboxing.
	 */
	private Boolean enableDrawBlocks;
	private Boolean enableDrawPaths;

	private DrawingPath currentDrawingPath;

	public void setImgHdl(int imgHdl) {
		this.imgHdl = imgHdl;
	}

	public DrawingSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);

		commandManager = new CommandManager();
		contentResolver = context.getContentResolver();
		ctx = context;
		disableDrawBlocks();
		enableDrawPaths();
	}

	/**
	 * Does nothing while the view has no layout width yet. Otherwise it scales the drawable imgHdl
	 * to the view size and wraps it in a shader, so filling a rectangle with paint draws the
	 * picture. Then it starts a fresh DrawThread. setImgHdl must have supplied a valid drawable id
	 * before this runs.
	 */
	public void resume() {
		width = this.getWidth();
		if (width > 0) {
			height = this.getHeight();
			Bitmap img = BitmapFactory.decodeResource(this.getResources(), imgHdl);
			bgBmp = Bitmap.createScaledBitmap(img, width, height, true);
			bgShader = new BitmapShader(bgBmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			paint = new Paint();
			paint.setDither(true);
			paint.setShader(bgShader);

			thread = new DrawThread(getHolder());
			thread.setRunning(true);
			thread.start();
		}
	}

	/**
	 * Only the first call builds a manager; later calls keep the existing one until
	 * destroyBlockManager clears it. The image is scaled to the current view size and split by a
	 * 3x3 BlocksManager.
	 */
	public void initBlockManager(int resId) {
		if (blocksManager == null) {
			Bitmap img = BitmapFactory.decodeResource(this.getResources(), resId);
			img = Bitmap.createScaledBitmap(img, this.getWidth(), this.getHeight(), true);
			blocksManager = new BlocksManager(3, 3, img, true);
		}
	}

	/**
	 * In painting mode, DOWN starts a new path with moveTo and lineTo at the same point, so a lone
	 * tap still yields a segment. The path is added to the command list at once, so the draw
	 * thread shows later MOVE and UP extensions live. MOVE and UP rely on an earlier DOWN having
	 * set currentDrawingPath; other actions are ignored.
	 */
	public boolean processTouch(MotionEvent event, Paint currentPaint) {
		if ((blocksManager != null) && enableDrawBlocks) {
			return blocksManager.processMotionEvent(event);
		} else {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				currentDrawingPath = new DrawingPath();
				currentDrawingPath.paint = currentPaint;
				currentDrawingPath.path = new Path();
				currentDrawingPath.path.moveTo(event.getX(), event.getY());
				currentDrawingPath.path.lineTo(event.getX(), event.getY());
				addDrawingPath(currentDrawingPath);
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				currentDrawingPath.path.lineTo(event.getX(), event.getY());
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				currentDrawingPath.path.lineTo(event.getX(), event.getY());
			}
		}
		return true;
	}

	public synchronized void toggleDrawBlocks() {
		enableDrawBlocks = !enableDrawBlocks;
	}

	public synchronized void disableDrawBlocks() {
		enableDrawBlocks = false;
	}

	public synchronized void enableDrawBlocks() {
		enableDrawBlocks = true;
	}

	public synchronized void disableDrawPaths() {
		enableDrawPaths = false;
	}

	public synchronized void enableDrawPaths() {
		enableDrawPaths = true;
	}

	public boolean isEnableDrawBlocks() {
		return enableDrawBlocks;
	}

	public void addDrawingPath(DrawingPath dp) {
		commandManager.addCommand(dp);
	}

	public void addDrawingObj(DrawingObject dp) {
			commandManager.addObjCommand(dp);
	}

	public void clearDrawingPath() {
		commandManager.clearAllCommands();
	}

	public void destroyBlockManager() {
		if (blocksManager != null) {
			blocksManager.dropFigures();
			blocksManager = null;
		}
	}

	public void clearDrawingObj() {
		commandManager.clearAllObjCommands();
	}

	public boolean hasMoreRedo() {
		return commandManager.hasMoreRedo();
	}

	public void redo() {
		commandManager.redo();
	}

	public void undo() {
		commandManager.undo();
	}

	public boolean hasMoreUndo() {
		return commandManager.hasMoreUndo();
	}


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		resume();
	}


	/**
	 * Clears the run flag, then joins, retrying after each interrupt until the thread has ended,
	 * so no frame is drawing when destroy releases paint and the bitmap. Needs thread to be
	 * non-null, that is, resume must have started one.
	 */
	public void stopDrawingThread() {
		boolean retry = true;
		thread.setRunning(false);

		while (retry) {
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {

			}
		}
		thread = null;
	}

	/**
	 * The thread is stopped first because runDraw uses paint and, through its shader, bgBmp.
	 */
	public void destroy() {
		this.stopDrawingThread();
		paint.setShader(null);
		paint.reset();
		bgShader = null;
		paint = null;

		bgBmp.recycle();
		bgBmp = null;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		this.destroy();
	}

	class SaveImgInBackground extends AsyncTask<ContentResolver, Integer, String> {
		/**
		 * -1 means render the current surface; any other value is a drawable resource to save as
		 * is.
		 */
		private int imgRsrcId = -1;
		// 0 = save, 1 = share, 2 = send
		private int imgAction = 0;

		public SaveImgInBackground(int imgRId, int action) {
			super();
			imgRsrcId = imgRId;
			imgAction = action;
		}

		@Override
		protected String doInBackground(ContentResolver... params) {

			String mediaPath = null;

			try {

				Bitmap img = null;

				if (imgRsrcId == -1) {
					// Renders the live scene by calling runDraw on an off-screen canvas the size
					// of the view; RGB_565 keeps no alpha.
					img = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
					Canvas canvas = new Canvas(img);
					thread.runDraw(canvas);
				} else {
					Resources res = getResources();
					BitmapDrawable bmapd = (BitmapDrawable) res.getDrawable(imgRsrcId);
					img = bmapd.getBitmap();
				}

				java.util.Date date = new java.util.Date();

				// The file name is a 14-digit local timestamp down to the second.
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

				String imgName = format.format(date);

				String rootSd = Environment.getExternalStorageDirectory().toString();

				String pathString = rootSd + "/FunnyDotsPics/";

				File fd = new File(pathString);
				if (!fd.exists()) {
					// mkdir creates only the last directory level; on failure the null result
					// makes onPostExecute report a save error.
					if (!fd.mkdir()) {
						return mediaPath;
					}
				}

				File fo = new File(pathString, imgName + ".jpeg");

				FileOutputStream fOut = new FileOutputStream(fo);

				// The finally block closes the stream even if compress throws; the outer catch
				// then leaves mediaPath null.
				try {
					img.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
					fOut.flush();
				} finally {
					fOut.close();
				}

				// insertImage adds the file to the media store and returns its content URI as a
				// string, which onPostExecute parses for sharing or sending.
				mediaPath = MediaStore.Images.Media.insertImage(params[0], fo.getAbsolutePath(), fo.getName(), fo
						.getName());

			} catch (Exception e) {
				e.printStackTrace();
			}

			return mediaPath;

		}

		/**
		 * Runs on the UI thread. Action 0 shows a toast, 1 opens the share chooser and 2 sends the
		 * image; a null result gives the save-error toast for all three. Any other action value
		 * does nothing.
		 */
		@Override
		protected void onPostExecute(String result) {
			if (imgAction == 0) {
				Toast toast = null;
				if (result != null) {
					toast = Toast.makeText(ctx, R.string.draw_surf_save_ok, Toast.LENGTH_SHORT);
				} else {
					toast = Toast.makeText(ctx, R.string.draw_surf_err_save, Toast.LENGTH_SHORT);
				}
				toast.show();
			} else if (imgAction == 1) {
				if (result != null) {
					Uri imgPath = Uri.parse(result);
					shareImg(imgPath);
				} else {
					Toast toast = Toast.makeText(ctx, R.string.draw_surf_err_save, Toast.LENGTH_SHORT);
					toast.show();
				}
			} else if (imgAction == 2) {
				if (result != null) {
					Uri imgPath = Uri.parse(result);
					sendImg(imgPath);
				} else {
					Toast toast = Toast.makeText(ctx, R.string.draw_surf_err_save, Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		}

	}

	/**
	 * The argument order is (action, imgRId), the reverse of the task constructor's order.
	 */
	public void saveImg(int action, int imgRId) {
		new SaveImgInBackground(imgRId, action).execute(contentResolver);
	}

	public void shareImg(Uri imgUri) {
		final Intent picMsgIntent = new Intent(android.content.Intent.ACTION_SEND);
		picMsgIntent.putExtra(android.content.Intent.EXTRA_STREAM, imgUri);
		picMsgIntent.setType("image/jpeg");
		ctx.startActivity(Intent.createChooser(picMsgIntent, ctx.getString(R.string.draw_surf_share_title)));
	}

	public void sendImg(Uri imgUri) {
		// Unlike shareImg, this targets one named component directly instead of showing a chooser;
		// where that component is missing, a plain send intent goes out.
		Intent picMsgIntent = new Intent(android.content.Intent.ACTION_SEND);

		try {
			picMsgIntent.setClassName("com.android.mms", "com.android.mms.ui.ComposeMessageActivity");
			if (ctx.getPackageManager().resolveActivity(picMsgIntent, 0) == null) {
				picMsgIntent = new Intent(android.content.Intent.ACTION_SEND);
			}
		} catch (Exception e) {
			picMsgIntent = new Intent(android.content.Intent.ACTION_SEND);
		}
		picMsgIntent.putExtra(android.content.Intent.EXTRA_STREAM, imgUri);
		picMsgIntent.setType("image/jpeg");
		ctx.startActivity(picMsgIntent);
	}

	/** Thread that keeps redrawing the surface while running */
	class DrawThread extends Thread {
		private SurfaceHolder mSurfaceHolder;

		public DrawThread(SurfaceHolder holder) {
			mSurfaceHolder = holder;
		}

		public void setRunning(boolean r) {
			_run = r;
		}

		/**
		 * blocksManager is read once into a local so that destroyBlockManager setting the field to
		 * null mid-frame cannot affect this call; the manager is locked while it draws. In
		 * painting mode the fill clears the previous frame with the background image. The same
		 * paint is then switched to a 45px round stroke before CommandManager replays the commands
		 * with it. With neither mode enabled, nothing is drawn and the canvas is posted unchanged.
		 */
		public void runDraw(Canvas c) {
			BlocksManager bm = blocksManager;
			if (enableDrawBlocks && bm != null) {
				synchronized (bm) {
					bm.drawBlocks(c);
				}
			} else if (enableDrawPaths) {
				synchronized (paint) {

					paint.setStyle(Paint.Style.FILL);
					c.drawRect(0, 0, width, height, paint);

					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeJoin(Paint.Join.ROUND);
					paint.setStrokeCap(Paint.Cap.ROUND);
					paint.setAntiAlias(true);
					paint.setStrokeWidth(45f);

					commandManager.executeAll(c, paint);

				}
			}
		}


		@Override
		public void run() {

			Canvas c;
			// lockCanvas can return null while the surface is not ready, and that pass is then
			// skipped. Unlocking in finally releases any locked canvas even if drawing throws.
			while (_run) {
				c = null;
				try {
					synchronized (mSurfaceHolder) {
						c = mSurfaceHolder.lockCanvas();
						if (c != null) {
							this.runDraw(c);
						}
					}
				} finally {
					if (c != null) {
						mSurfaceHolder.unlockCanvasAndPost(c);
					}
				}
			}

		}
	}
}
