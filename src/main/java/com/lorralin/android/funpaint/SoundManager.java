package com.lorralin.android.funpaint;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Plays short sounds through one SoundPool on the music stream, each kept under the index that
 * the caller gave when loading it.
 */
public class SoundManager {
	private final Context context;
	private final SoundPool soundPool;
	// index given by the caller -> sound id from the pool
	private final SparseIntArray soundIds = new SparseIntArray();

	public SoundManager(Context context) {
		this.context = context;
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	}

	public void addSound(int index, int resId) {
		soundIds.put(index, soundPool.load(context, resId, 1));
	}

	public void playSound(int index) {
		soundPool.play(soundIds.get(index), 1f, 1f, 1, 0, 1f);
	}
}
