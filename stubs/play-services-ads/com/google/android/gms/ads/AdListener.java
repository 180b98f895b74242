// Stand-in for Google Mobile Ads (not rebuilt here): there is no ad service, so nothing ever loads.
package com.google.android.gms.ads;

/** Never called: no ad loads. */
public abstract class AdListener {

	public void onAdLoaded() {
	}
}
