/*
 * Exercises the drawing screen on picture 0. It covers a stroke and an eraser stroke saved through
 * the menu and read back from the file, and undo and redo of a stroke. It also covers the share
 * menu item, direct sends through saveImg, and the market item with and without an activity to
 * answer it. setUp makes AsyncTask work run inline, so a save has finished before files are
 * inspected and before the surface is torn down.
 */
package com.lorralin.android.funpaint.drawings;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.dorrevan.android.funnydotsabc.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Strokes, the eraser, undo and redo, and the save, share and market menu items. */
public class PaintingTest extends DrawingScreen {
	@Before
	public void setUp() {
		// the save runs at once, so it has finished before the surface stops
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		open(0);
	}

	@Test
	public void menuSaveKeepsStrokeAndEraserShowsPictureAgain() {
		// The untouched picture is rendered first, as the reference the saved pixels are compared
		// with.
		Bitmap picture = render();
		stroke(20, 100, 300, 100);
		click(R.id.eraserBtn);
		// This vertical stroke crosses the horizontal one at (160, 100). That pixel should show
		// the picture again, while (60, 100) keeps the ink and (60, 200) lies on neither stroke.
		stroke(160, 60, 160, 140);
		shadowOf(activity).clickMenuItem(R.id.draw_save);
		shadowOf(getMainLooper()).idle();

		assertEquals(app.getString(R.string.draw_surf_save_ok), ShadowToast.getTextOfLatestToast());
		File[] files = savedFiles();
		// A single file shows that the save wrote once; the inline executor means it already
		// exists here.
		assertEquals(1, files.length);
		Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
		assertColor(blend(INK, picture.getPixel(60, 100)), saved.getPixel(60, 100));
		assertColor(picture.getPixel(160, 100), saved.getPixel(160, 100));
		assertColor(picture.getPixel(60, 200), saved.getPixel(60, 200));
	}

	@Test
	public void undoThenRedo() {
		int picture = render().getPixel(60, 100);
		stroke(20, 100, 300, 100);
		assertTrue(surface.hasMoreUndo());
		assertFalse(surface.hasMoreRedo());

		surface.undo();
		assertFalse(surface.hasMoreUndo());
		assertTrue(surface.hasMoreRedo());
		// An exact match is asked here, because render draws the live drawing rather than reading
		// back a saved file.
		assertEquals(picture, render().getPixel(60, 100));

		surface.redo();
		assertTrue(surface.hasMoreUndo());
		assertColor(blend(INK, picture), render().getPixel(60, 100));
	}

	@Test
	public void shareAndSendHandOnTheSavedImage() {
		shadowOf(activity).clickMenuItem(R.id.draw_share);
		shadowOf(getMainLooper()).idle();
		// The share item starts a chooser that wraps the real send intent, whose stream must be a
		// content URI.
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", image.getScheme());

		// no messaging app here: a plain send; with one, the send goes to it
		surface.saveImg(2, -1);
		shadowOf(getMainLooper()).idle();
		Intent send = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// With no messaging activity registered, the send names no component and leaves the choice
		// to the system.
		assertNull(send.getComponent());
		assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
		ResolveInfo messaging = new ResolveInfo();
		messaging.activityInfo = new ActivityInfo();
		// Registering an activity for the messaging compose screen makes the same saveImg call
		// target that package.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND)
				.setClassName("com.android.mms", "com.android.mms.ui.ComposeMessageActivity"), messaging);
		surface.saveImg(2, -1);
		shadowOf(getMainLooper()).idle();
		assertEquals("com.android.mms", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void marketPageOpensOrToastSaysNoMarket() {
		shadowOf(activity).clickMenuItem(R.id.draw_send);
		Intent market = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market", market.getData().getScheme());

		// With checking on, starting an activity that nothing resolves throws. The screen answers
		// that with the market_not_found toast.
		shadowOf(app).checkActivities(true);
		shadowOf(activity).clickMenuItem(R.id.draw_send);
		assertEquals(app.getString(R.string.market_not_found), ShadowToast.getTextOfLatestToast());
	}
}
