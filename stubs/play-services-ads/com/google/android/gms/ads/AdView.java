// Stand-in for Google Mobile Ads (not rebuilt here): there is no ad service, so nothing ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A banner's place in a layout; it stays empty. */
public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Loads nothing, unlike the library.
	 */
	public void loadAd(AdRequest request) {
	}
}
