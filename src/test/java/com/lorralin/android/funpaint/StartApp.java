/*
 * Finds the launch activity through the package manager instead of naming a class, and starts it
 * through Robolectric. It lets the main looper run its queued work, then draws the window's decor
 * view into a bitmap and writes it as a PNG. main runs this single test through JUnitCore so it
 * can be started as a program, and exits with 0 on success or 1 on any failure.
 */
package com.lorralin.android.funpaint;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, the Android host here: the activity of the package's launch
 * intent, as the manifest names it, and writes its screen to target/start.png.
 * Run: mvn -q test-compile exec:java@start
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(StartApp.class);
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(pkg);
		Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
		// Idling runs the messages posted during setup, so the captured screen includes their
		// effects.
		shadowOf(getMainLooper()).idle();

		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size. A zero width or height would make
		// createBitmap throw.
		Bitmap bmp = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bmp));
		File out = new File("target/start.png");
		try (FileOutputStream os = new FileOutputStream(out)) {
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("screen written to " + out.getAbsolutePath());
	}
}
