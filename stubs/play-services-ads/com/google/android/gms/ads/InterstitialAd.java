// Stand-in for Google Mobile Ads (not rebuilt here): there is no ad service, so nothing ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public void setAdListener(AdListener listener) {
	}

	/** Always false: no ad loads. */
	public boolean isLoaded() {
		return false;
	}

	/**
	 * Does nothing; the library shows the loaded full-screen ad.
	 */
	public void show() {
	}
}
