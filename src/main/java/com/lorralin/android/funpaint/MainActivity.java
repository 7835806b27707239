/*
 * Shows the 26 letter thumbnails in a grid and, on a tap, starts DrawingActivity with the whole
 * thumbnail id array and the tapped position as extras. TumbsAdapter serves the grid straight from
 * TUMBS, so grid position i, adapter item i and TUMBS[i] all name the same picture. The position
 * sent along therefore indexes the array sent with it.
 */
package com.lorralin.android.funpaint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dorrevan.android.funnydotsabc.R;
import com.lorralin.android.funpaint.drawings.DrawingActivity;

/**
 * Launcher screen: a grid of the 26 letter pictures; a tap opens DrawingActivity on that picture.
 */
public class MainActivity extends Activity {

	/**
	 * Order matters: the drawing screen gets this array and the tapped index, and the application
	 * registers letter sounds at the same indexes 0..25. Reordering these ids would pair a picture
	 * with another letter's sound.
	 */
	private static final int[] TUMBS = {
		R.drawable.n1, R.drawable.n2, R.drawable.n3, R.drawable.n4, R.drawable.n5, R.drawable.n6,
		R.drawable.n7, R.drawable.n8, R.drawable.n9, R.drawable.n10, R.drawable.n11, R.drawable.n12,
		R.drawable.n13, R.drawable.n14, R.drawable.n15, R.drawable.n16, R.drawable.n17, R.drawable.n18,
		R.drawable.n19, R.drawable.n20, R.drawable.n21, R.drawable.n22, R.drawable.n23, R.drawable.n24,
		R.drawable.n25, R.drawable.n26
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		GridView grid = (GridView) findViewById(R.id.mainGridView);
		grid.setAdapter(new TumbsAdapter());
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// DrawingActivity pages through the whole array, so it gets every id, not one.
				Intent intent = new Intent(MainActivity.this, DrawingActivity.class);
				intent.putExtra("tumbsArray", TUMBS);
				// The grid position equals the index into TUMBS, because the adapter maps item i
				// to TUMBS[i].
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
	}

	/** Shows each thumbnail as a square picture. */
	private class TumbsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return TUMBS.length;
		}

		@Override
		public Object getItem(int position) {
			return TUMBS[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A non-null convertView is a cell this adapter made earlier, so the cast holds. It is
			// null only when the grid needs a new cell, and only then are the size and scale type
			// set.
			ImageView iv = (ImageView) convertView;
			if (iv == null) {
				iv = new ImageView(MainActivity.this);
				// This turns 64 dp into pixels: at density 1.5 it gives 64 * 1.5 = 96 px, and the
				// int cast drops any fraction.
				int size = (int) (64 * getResources().getDisplayMetrics().density);
				iv.setLayoutParams(new GridView.LayoutParams(size, size));
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
			// The image is set on every call, new or reused, because a recycled cell still shows
			// the picture of its old position.
			iv.setImageResource(TUMBS[position]);
			return iv;
		}
	}
}
