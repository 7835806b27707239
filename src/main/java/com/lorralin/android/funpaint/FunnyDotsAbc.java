package com.lorralin.android.funpaint;

import android.app.Application;

import com.dorrevan.android.funnydotsabc.R;

/**
 * The application: it holds the one SoundManager, with the letters' sounds at indexes 0..25 and
 * the words' sounds at 26..51, so that the drawing screen plays sound position or position + 26.
 */
public class FunnyDotsAbc extends Application {

	private static final int[] LETTER_SOUNDS = {
		R.raw.let01, R.raw.let02, R.raw.let03, R.raw.let04, R.raw.let05, R.raw.let06, R.raw.let07,
		R.raw.let08, R.raw.let09, R.raw.let10, R.raw.let11, R.raw.let12, R.raw.let13, R.raw.let14,
		R.raw.let15, R.raw.let16, R.raw.let17, R.raw.let18, R.raw.let19, R.raw.let20, R.raw.let21,
		R.raw.let22, R.raw.let23, R.raw.let24, R.raw.let25, R.raw.let26
	};

	private static final int[] WORD_SOUNDS = {
		R.raw.w01, R.raw.w02, R.raw.w03, R.raw.w04, R.raw.w05, R.raw.w06, R.raw.w07, R.raw.w08,
		R.raw.w09, R.raw.w10, R.raw.w11, R.raw.w12, R.raw.w13, R.raw.w14, R.raw.w15, R.raw.w16,
		R.raw.w17, R.raw.w18, R.raw.w19, R.raw.w20, R.raw.w21, R.raw.w22, R.raw.w23, R.raw.w24,
		R.raw.w25, R.raw.w26
	};

	private SoundManager soundManager;

	@Override
	public void onCreate() {
		super.onCreate();
		soundManager = new SoundManager(this);
		for (int i = 0; i < LETTER_SOUNDS.length; i++) {
			soundManager.addSound(i, LETTER_SOUNDS[i]);
			soundManager.addSound(i + LETTER_SOUNDS.length, WORD_SOUNDS[i]);
		}
	}

	public SoundManager getSoundManager() {
		return soundManager;
	}
}
