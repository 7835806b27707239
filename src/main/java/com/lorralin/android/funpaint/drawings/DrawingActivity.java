/*
 * Runs a full-screen portrait screen where the user paints over a picture picked by position from
 * the thumbnail id array passed in the launching intent, and can then switch to a puzzle mode
 * built from the matching entry of illustrationsIdArray. Touches on the surface go to
 * DrawingSurface.processTouch with currentPaint, which is rebuilt whenever the color or brush size
 * changes and is set to null while the eraser is selected. A delayed Handler message, posted on
 * creation and again on every picture change, sets up the puzzle blocks and shows the mode button
 * only once the surface has a width. The next and previous buttons and a shake of the device all
 * go through changePicture, which resets to draw mode and reloads the surface. The shared
 * longClick flag links each long-click listener to a touch listener that swallows the rest of the
 * same gesture.
 */
package com.lorralin.android.funpaint.drawings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorralin.android.funpaint.FunnyDotsAbc;
import com.lorralin.android.funpaint.SoundManager;
import com.dorrevan.android.funnydotsabc.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.Random;

public class DrawingActivity extends Activity implements View.OnTouchListener  {
	
	static final int DIALOG_COLORPICK_ID = 0;
	
	private final String LOG_TAG = "FD-DRA";
	
	private static final int MODE_DRAW = 1;
	private static final int MODE_PUZZLE = 2;
	
	private static final int MSG_ILLUSTR_TIMEOUT = 1;
	
	/**
	 * Milliseconds to wait after showing a picture before the puzzle blocks are built and the mode
	 * button appears.
	 */
	private static final int illustrDelay = 5000;
	
	//here stored ids of thumbnails for all pictures
	private int[] tumbIdsArray;
	
	private DrawingSurface drawingSurface;
	private Paint currentPaint;
	private SoundManager soundManager;
	private Button illustrButton;
	private Button colorButton;
	private Drawable colorButDrawable;
	private Button eraserButton;
	private Drawable eraseButDrawable;
	private Button speakerButton;	
	private ColorPicker colorPicker;
	private int currentColor;	
	private LinearLayout menuBar;
	private int mode;
	/**
	 * Remembers whether the illustration should be shown on entering puzzle mode; toggleMode
	 * restores it, and the puzzle-mode button taps change it.
	 */
	private int illustrViewVisibility;
	private ImageView illustrView;	
	private Handler handler;
	private Runnable runnable;
	private AdView adView;
	/**
	 * Index into both tumbIdsArray and illustrationsIdArray, so tumbIdsArray must have no more
	 * than the 26 entries of illustrationsIdArray.
	 */
	private int tumbPos;
	/**
	 * 1 means the speaker plays sounds on tap and 0 means muted; the speaker long click flips
	 * between the two.
	 */
	private int activeSpeakerButtonId;

	private int curBrushSize = 20;
	private DrawingObjectBrushSize brushWidget;
    private AnimationManager animMngr;
    private Random random;
    
	// The following members are for the shake detection
    private SensorManager mSensorManager;
    /**
     * Decaying sum of changes in acceleration magnitude; a value above 4 counts as a shake.
     */
    private float mAccel; // acceleration apart from gravity
    private float mAccelCurrent; // current acceleration including gravity
    private float mAccelLast; // last acceleration including gravity
    
    /**
     * Set by either long-click listener and cleared on ACTION_UP by the touch listener of the same
     * button, so the release does not also count as a plain click.
     */
    private boolean longClick = false;
    
    /**
     * Illustrations in the same order as the thumbnails, so one position selects both the picture
     * to paint and its puzzle image.
     */
    private int illustrationsIdArray[] = {
    		R.drawable.p1,
    		R.drawable.p2,
    		R.drawable.p3,
    		R.drawable.p4,
    		R.drawable.p5,
    		R.drawable.p6,
    		R.drawable.p7,
    		R.drawable.p8,
    		R.drawable.p9,
    		R.drawable.p10,
    		R.drawable.p11,
    		R.drawable.p12,
    		R.drawable.p13,
    		R.drawable.p14,
    		R.drawable.p15,
    		R.drawable.p16,
    		R.drawable.p17,
    		R.drawable.p18,
    		R.drawable.p19,
    		R.drawable.p20,
    		R.drawable.p21,
    		R.drawable.p22,
    		R.drawable.p23,
    		R.drawable.p24,
    		R.drawable.p25,
    		R.drawable.p26
    };
    
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.drawing_activity);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);		
		
		// get sound manager
		this.soundManager = ((FunnyDotsAbc)getApplication()).getSoundManager();
		// Figure holds the vibrator statically, so it has to be set before any figure needs it.
		Figure.setVibrator((android.os.Vibrator) getSystemService(Context.VIBRATOR_SERVICE));
		
		// Set the hardware buttons to control the music
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		activeSpeakerButtonId = 1;
		
		// init current color
		currentColor = 0xFF5E4D9A;
	
		// getExtras returns null when the intent carries no extras, so this screen must be started
		// with "tumbsArray" and "position".
		Bundle extras = getIntent().getExtras(); 
		tumbIdsArray = extras.getIntArray("tumbsArray");
		tumbPos = extras.getInt("position");
		
		// The paint has to exist before the touch listener is attached, or the first stroke would
		// get a null paint and act as the eraser.
		setCurrentPaint();
		
		// init drawing surface		
		drawingSurface = (DrawingSurface) this.findViewById(R.id.drawingSurface);
		drawingSurface.setOnTouchListener(this);
		drawingSurface.setImgHdl(tumbIdsArray[tumbPos]);
		
		menuBar = (LinearLayout) this.findViewById(R.id.drawmenu);
		menuBar.setBackgroundColor(currentColor);
		
		
		illustrButton = (Button) this.findViewById(R.id.illustrBtn);
		
		// Stays hidden until the delayed message finds the surface laid out and builds the blocks.
		illustrButton.setVisibility(View.GONE);
		
		colorButton = (Button) this.findViewById(R.id.pickColorBtn);
		
		eraserButton = (Button) this.findViewById(R.id.eraserBtn);
		
		speakerButton = (Button) this.findViewById(R.id.speakerBtn);

		// create onLongClick listeners for 'brush' size selector and speaker toggle button
		OnLongClickListener brushLongClickListener = new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					longClick = true;
					// Shows the brush-size widget in the current color as an animated overlay, 10
					// pixels narrower than the surface; the size is read back when the finger
					// lifts.
					brushWidget.setColor(currentColor);
					brushWidget.setFrameLen(drawingSurface.getWidth()-10);
					drawingSurface.addDrawingObj(brushWidget);
		            animMngr.addAnimation(brushWidget);
					return true;
				}}; 
			OnLongClickListener speakerLongClickListener =  new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					longClick = true;
					// Only 0 and 1 occur, so each long click toggles both the button image and the
					// mute state.
					switch (activeSpeakerButtonId) {
					    case 0:
					    	speakerButton.setBackgroundResource(R.drawable.speaker_red_button);
					    	activeSpeakerButtonId ++;
					    	break;
					    case 1:
					    	speakerButton.setBackgroundResource(R.drawable.speaker_gray_button);
					    	activeSpeakerButtonId --;
					    	break;
					    default:
					    	break;
					}					
					return true;
				}}; 
				
			// consume touch events that follow a long click
			speakerButton.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// While a long click is in progress, every event after ACTION_DOWN is consumed
					// so the button never sees the release as a tap; returning false otherwise
					// leaves normal click handling intact.
					boolean res = false;
					if (longClick==true) {
						if(event.getAction() != MotionEvent.ACTION_DOWN) {
							res = true;
							if (event.getAction() == MotionEvent.ACTION_UP) {
								longClick = false;
							}
						}
					}
					return  res;
				}
			});
			
			// consume touch events that follow a long click and apply the chosen brush size
			colorButton.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean res = false;
					if (longClick==true) {
						if(event.getAction() != MotionEvent.ACTION_DOWN) {
							res = true;
							// On release the overlay and its animation are removed, and the paint
							// is rebuilt with the size chosen in the widget.
							if (event.getAction() == MotionEvent.ACTION_UP) {
								longClick = false;
								drawingSurface.clearDrawingObj();
								animMngr.delAnimation(brushWidget);
								curBrushSize = brushWidget.getCurSize();
								setCurrentPaint();
							}
						}
					}
					return res;
				}
			});

		    // assign listener to buttons	
		    colorButton.setOnLongClickListener(brushLongClickListener);
		    speakerButton.setOnLongClickListener(speakerLongClickListener);
		    
		//attach listener to color picker
		colorPicker = new ColorPicker(this, new ColorPicker.OnColorChangedListener() {

			@Override
			public void colorChanged(int color) {
				// A new color rebuilds the paint and recolors the menu bar, so both always show
				// the same color.
				currentColor = color;
				setCurrentPaint();
				menuBar.setBackgroundColor(currentColor);
			}}, currentColor);
		
		
		illustrView = (ImageView) this.findViewById(R.id.illustrView);
		illustrView.setBackgroundResource(illustrationsIdArray[tumbPos]);
		
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_ILLUSTR_TIMEOUT) {
					// Before layout the surface width is 0, so the runnable is posted again and
					// the check repeats every illustrDelay until the surface has a size.
					if (drawingSurface.getWidth()<=0) {
						//if initial picture wasn't load then continue waitin'
						postDelayed(runnable, illustrDelay);
						return;
					}
					// The block manager is built from the illustration, and only then can the user
					// switch to puzzle mode.
					drawingSurface.initBlockManager(illustrationsIdArray[tumbPos]);
					illustrButton.setVisibility(View.VISIBLE);
				}
				super.handleMessage(msg);
			}};
		runnable = new Runnable() {
			
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				msg.what = MSG_ILLUSTR_TIMEOUT;
				handler.sendMessage(msg);
				
			}};
		handler.postDelayed(runnable, illustrDelay);
		
		initDrawMode();
		 // Look up the AdView as a resource and load a request.
	    adView = (AdView) this.findViewById(R.id.adView);
	    adView.loadAd(new AdRequest());
	    
	    // Created after the listeners that use it, which is fine because none of them can fire
	    // until onCreate returns.
	    brushWidget = new DrawingObjectBrushSize();
	    brushWidget.setInset(curBrushSize);
	    animMngr = new AnimationManager();
		
		random = new Random(System.currentTimeMillis());
		
		// Get a reference to a SensorManager
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		
		mSensorManager.registerListener(mSensorListener, 
				mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);

        // Starting both readings at gravity makes the first delta close to 0 for a device at rest,
        // so no shake fires at startup.
        mAccel = 0.00f;
        mAccelCurrent = SensorManager.GRAVITY_EARTH;
        mAccelLast = SensorManager.GRAVITY_EARTH;

		
	}
	
	/**
	 * A new Paint is built each time, so a Paint already handed to the surface keeps its old
	 * settings. setAlpha runs after setColor and overrides the alpha of the color, so 0xFF5E4D9A
	 * is drawn at 192 out of 255.
	 */
	private void setCurrentPaint() {
		final CornerPathEffect cornerPathEffect = 
			new CornerPathEffect(10.0f);
		currentPaint = new Paint();
		currentPaint.setColor(currentColor);
		currentPaint.setStyle(Style.STROKE);
		currentPaint.setStrokeJoin(Paint.Join.ROUND);
		currentPaint.setStrokeCap(Paint.Cap.ROUND);
		currentPaint.setStrokeWidth(curBrushSize);
		currentPaint.setAntiAlias(true);
		currentPaint.setPathEffect(cornerPathEffect);
		currentPaint.setAlpha(192);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// While the illustration is shown, touches are consumed without drawing.
		if (illustrView.getVisibility() == View.VISIBLE) {
			return true;
		}
		
		return drawingSurface.processTouch(event, currentPaint);			
	}

	/**
	 * Resets to draw mode with the draw-mode button images showing and the puzzle-mode images kept
	 * in colorButDrawable and eraseButDrawable, ready for toggleMode to swap them in.
	 */
	private void initDrawMode() {
		mode = MODE_DRAW;
		illustrViewVisibility = View.VISIBLE;
		
		illustrView.setVisibility(View.INVISIBLE);
		drawingSurface.disableDrawBlocks();
		drawingSurface.enableDrawPaths();
		
		colorButton.setBackgroundResource(R.drawable.color_active_button);
		eraserButton.setBackgroundResource(R.drawable.eraser_nonfocus_button);
		colorButDrawable = this.getResources().getDrawable(R.drawable.button_pic6);
		eraseButDrawable = this.getResources().getDrawable(R.drawable.button_puz3);
		
		if (currentPaint==null) {
			setCurrentPaint();
		}
	}
	
	/**
	 * Flips between the two modes and swaps each button's current background with its kept one, so
	 * the kept drawables always belong to the mode that is not active.
	 */
	private void toggleMode() {
		if (mode==MODE_PUZZLE) {
			illustrView.setVisibility(View.INVISIBLE);
			drawingSurface.disableDrawBlocks();
			drawingSurface.enableDrawPaths();
			mode=MODE_DRAW;
		} else {
			illustrView.setVisibility(illustrViewVisibility);
			// Blocks can be dragged only while the illustration is hidden; otherwise the user is
			// still viewing it.
			if (illustrViewVisibility == View.INVISIBLE) {
				drawingSurface.enableDrawBlocks();
			}
			drawingSurface.disableDrawPaths();
			mode=MODE_PUZZLE;
		}
		Drawable tmpDrawable = colorButton.getBackground();
		Drawable tmpEraseDrawable = eraserButton.getBackground();
		colorButton.setBackgroundDrawable(colorButDrawable);
		eraserButton.setBackgroundDrawable(eraseButDrawable);
		colorButDrawable = tmpDrawable;
		eraseButDrawable = tmpEraseDrawable;
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		
		  case R.id.speakerBtn:
			// Sounds are indexed by position, with the illustration sounds after all thumbnail
			// sounds: with 26 thumbnails at position 3, the sound is 3 when the illustration is
			// hidden and 29 when it is shown.
			if (activeSpeakerButtonId>0) {
				if (illustrView.getVisibility() == View.INVISIBLE) {
					soundManager.playSound(tumbPos);
				} else {
					soundManager.playSound(tumbPos+tumbIdsArray.length);
				}
			}
			break;
			
		  case R.id.eraserBtn: 
			// In draw mode a null paint is the eraser. In puzzle mode this button hides the
			// illustration and enables the blocks instead.
			if (mode==MODE_DRAW) {
				currentPaint=null;
				colorButton.setBackgroundResource(R.drawable.color_nonfocus_button);
				eraserButton.setBackgroundResource(R.drawable.eraser_active_button);
			} else {
				colorButton.setBackgroundResource(R.drawable.button_pic5);
				eraserButton.setBackgroundResource(R.drawable.button_puz1);
				illustrViewVisibility = View.INVISIBLE;
				illustrView.setVisibility(illustrViewVisibility);
				drawingSurface.enableDrawBlocks();
			}
			break;
			
		  case R.id.pickColorBtn:
		    if (mode==MODE_DRAW) {
		    	// When the eraser is active, the first tap only restores the paint in the current
		    	// color; a second tap opens the picker.
		    	if (currentPaint == null) {
		    		setCurrentPaint();
		    	} else {
		    		colorPicker.show();
		    	}
				eraserButton.setBackgroundResource(R.drawable.eraser_nonfocus_button);
				colorButton.setBackgroundResource(R.drawable.color_active_button);
			} else {
				eraserButton.setBackgroundResource(R.drawable.button_puz3);
				colorButton.setBackgroundResource(R.drawable.button_pic6);
				illustrViewVisibility = View.VISIBLE;
				illustrView.setVisibility(illustrViewVisibility);
				drawingSurface.disableDrawBlocks();
			}
		    break;
		    
		  case R.id.illustrBtn:
			toggleMode();
			break;
			
		  case R.id.nextBtn:
			//clear used resources before going to the next drawing surface
			tumbPos++;
			// Wraps around, so the last picture is followed by the first.
			if (tumbPos==tumbIdsArray.length) {
				tumbPos = 0;
			}
			changePicture(tumbPos);
			break;
			
		  case R.id.prevBtn:
			//clear used resources before going to the previous drawing surface
			tumbPos--;
			if (tumbPos<0) {
				tumbPos = tumbIdsArray.length-1;
			}
			changePicture(tumbPos);
			break;
		}
	}
	
	private synchronized void changePicture(int pos) {
		// The timer restarts for each picture, so the puzzle button again shows only illustrDelay
		// after the change.
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, illustrDelay);
		illustrButton.setVisibility(View.GONE);
		initDrawMode();
		
		drawingSurface.disableDrawBlocks();
		
		// The old surface state and blocks are released before the new image handle is set and the
		// surface is resumed.
		drawingSurface.destroy();
		drawingSurface.destroyBlockManager();
		drawingSurface.setImgHdl(tumbIdsArray[pos]);
		drawingSurface.clearDrawingPath();
		drawingSurface.resume();
		illustrView.setBackgroundDrawable(null);
		illustrView.setBackgroundResource(illustrationsIdArray[pos]);
		adView.loadAd(new AdRequest());
	}

	private final SensorEventListener mSensorListener = new SensorEventListener() {

        public void onSensorChanged(SensorEvent se) {
            float x = se.values[0];
            float y = se.values[1];
            float z = se.values[2];
            mAccelLast = mAccelCurrent;
            mAccelCurrent = (float) Math.sqrt(x*x + y*y + z*z);
            float delta = mAccelCurrent - mAccelLast;
            // Each reading keeps 90% of the previous value and adds the change in magnitude. At
            // rest the value decays toward 0, and a jump from 9.8 to 15 adds 5.2, which is above
            // the threshold of 4.
            mAccel = mAccel * 0.9f + delta; // perform low-cut filter

            if (mAccel > 4) {
                //shake detected
            	int nextPos = tumbPos;
            	//random picture changing
            	while(nextPos == tumbPos) {
            		nextPos = random.nextInt(tumbIdsArray.length);
            	}
            	tumbPos = nextPos;
            	changePicture(tumbPos);
            }
        }

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};
	
    @Override
    protected void onPause() {
        // The accelerometer is released while the screen is paused and registered again in
        // onResume.
        mSensorManager.unregisterListener(mSensorListener);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSensorManager.registerListener(mSensorListener,
        		mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
    }
	
    @Override
    protected void onDestroy() {
    	
    	// Touch routing and the pending illustration timer are stopped so nothing reaches the
    	// surface after it is dropped.
    	drawingSurface.setOnTouchListener(null);
    	handler.removeCallbacks(runnable);
    	illustrView.setBackgroundDrawable(null);
    	illustrView.setImageDrawable(null);
    	drawingSurface = null;
    	super.onDestroy();
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.drawing_menu, menu);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
	    // actionType 0 saves and 1 shares; illustrId stays -1 unless the illustration is visible,
	    // in which case saveImg also receives the illustration.
	    int actionType = -1;
	    int illustrId = -1;
	    if (illustrView.getVisibility() == View.VISIBLE) {
	    	illustrId = illustrationsIdArray[tumbPos];
	    }
	    
	    switch (item.getItemId()) {
	        case R.id.draw_save:
	        	actionType = 0;
	            break;
	            
	        case R.id.draw_share:
	        	actionType = 1;
	        	break;
	        	
	        case R.id.draw_send:
	        	// Opens the store page through a market URI, and shows a toast if no installed app
	        	// can handle it.
	        	try {
	        		Intent intent = new Intent(Intent.ACTION_VIEW);
	        		intent.setData(Uri.parse("market://details?id=com.example.app.pro"));
	        		startActivity(intent);
	        	} catch (ActivityNotFoundException e) {
	        		Toast.makeText(this, R.string.market_not_found, Toast.LENGTH_SHORT).show();
	        	}
	        	return true;
	            
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	    
	    drawingSurface.saveImg(actionType, illustrId);
	    
	    return true;
	}

}
