package com.lorralin.android.funpaint.drawings;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dorrevan.android.funnydotsabc.R;

/**
 * Dialog showing a colour picture: a tap takes the colour of the pixel under the finger, hands it
 * to the listener and closes. Its frame shows the colour in force.
 */
public class ColorPicker extends Dialog {

	/** Told of the colour picked. */
	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private final OnColorChangedListener listener;
	private int color;
	private View root;

	public ColorPicker(Context context, OnColorChangedListener listener, int initialColor) {
		super(context);
		this.listener = listener;
		this.color = initialColor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colorpick_dialog);
		root = findViewById(R.id.colorpick_root);
		root.setBackgroundColor(color);

		ImageView image = (ImageView) findViewById(R.id.colorPickImage);
		image.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The picture is stretched over the view, so view coordinates scale to the
					// bitmap's.
					Bitmap bmp = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
					int x = (int) (event.getX() * bmp.getWidth() / v.getWidth());
					int y = (int) (event.getY() * bmp.getHeight() / v.getHeight());
					x = Math.max(0, Math.min(bmp.getWidth() - 1, x));
					y = Math.max(0, Math.min(bmp.getHeight() - 1, y));
					color = bmp.getPixel(x, y);
					root.setBackgroundColor(color);
					listener.colorChanged(color);
					dismiss();
				}
				return true;
			}
		});
	}
}
