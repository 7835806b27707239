/*
 * Checks under Robolectric that the launcher grid holds 26 cells. It then checks that tapping one
 * starts DrawingActivity with the tapped position and the full thumbnail array, in the launcher's
 * order.
 */
package com.lorralin.android.funpaint;

import android.content.Intent;
import android.widget.GridView;

import com.dorrevan.android.funnydotsabc.R;
import com.lorralin.android.funpaint.drawings.DrawingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The launcher grid. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void tapOnThumbnailOpensDrawingOnIt() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = main.findViewById(R.id.mainGridView);
		assertEquals(26, grid.getAdapter().getCount());

		// No view is passed, and the launcher's listener never reads it. Position and id are both
		// 4, the fifth thumbnail.
		grid.performItemClick(null, 4, 4);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(DrawingActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(4, started.getIntExtra("position", -1));
		int[] tumbs = started.getIntArrayExtra("tumbsArray");
		assertEquals(26, tumbs.length);
		// Indexes 0 and 25 check both ends of the array, and index 4 checks the tapped slot, which
		// must be n5.
		assertEquals(R.drawable.n1, tumbs[0]);
		assertEquals(R.drawable.n5, tumbs[4]);
		assertEquals(R.drawable.n26, tumbs[25]);
	}
}
