// Stand-in for Google Mobile Ads (not rebuilt here): there is no ad service, so nothing ever loads.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
