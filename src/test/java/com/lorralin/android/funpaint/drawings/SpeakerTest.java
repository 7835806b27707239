/*
 * Tests the drawing screen's speaker button by checking what a Robolectric shadow of the sound
 * manager's SoundPool records as played. setUp opens the screen with open(2), then reaches the
 * pool through reflection. A click plays the letter sound, or the word sound once the illustration
 * button has been pressed. A long press gives the button its gray background and silences clicks,
 * and a second long press brings back red and sound.
 */
package com.lorralin.android.funpaint.drawings;

import android.media.SoundPool;
import android.view.View;

import com.dorrevan.android.funnydotsabc.R;
import com.lorralin.android.funpaint.FunnyDotsAbc;
import com.lorralin.android.funpaint.SoundManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The speaker button: the letter's or the word's sound, and the long press that mutes it. */
public class SpeakerTest extends DrawingScreen {
	private ShadowSoundPool pool;

	@Before
	public void setUp() throws Exception {
		open(2);
		// the pool is the sound manager's own; only a test needs to see into it
		Field field = SoundManager.class.getDeclaredField("soundPool");
		// soundPool is private, so Field.get throws IllegalAccessException unless access is forced
		// first.
		field.setAccessible(true);
		pool = shadowOf((SoundPool) field.get(((FunnyDotsAbc) app).getSoundManager()));
	}

	@Test
	public void clickPlaysLetterOrWordWhileIllustrationShows() {
		click(R.id.speakerBtn);
		assertTrue(pool.wasResourcePlayed(R.raw.let03));
		assertFalse(pool.wasResourcePlayed(R.raw.w03));

		// Six seconds of idle time pass before the illustration button is pressed.
		idleFor(6000);
		click(R.id.illustrBtn);
		click(R.id.speakerBtn);
		assertTrue(pool.wasResourcePlayed(R.raw.w03));
	}

	@Test
	public void longPressTogglesSound() {
		View speaker = activity.findViewById(R.id.speakerBtn);
		speaker.performLongClick();
		assertEquals(R.drawable.speaker_gray_button, shadowOf(speaker.getBackground()).getCreatedFromResId());
		click(R.id.speakerBtn);
		// wasResourcePlayed covers every play so far, so this check holds only because the muted
		// click is this test's first click.
		assertFalse(pool.wasResourcePlayed(R.raw.let03));

		speaker.performLongClick();
		assertEquals(R.drawable.speaker_red_button, shadowOf(speaker.getBackground()).getCreatedFromResId());
		click(R.id.speakerBtn);
		assertTrue(pool.wasResourcePlayed(R.raw.let03));
	}
}
