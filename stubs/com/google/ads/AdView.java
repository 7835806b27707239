package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner view, which is not rebuilt here: a plain View made from the
 * layout. loadAd takes the request and shows no ad.
 */
public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		// no ad service behind this stand-in: the banner stays empty
	}
}
