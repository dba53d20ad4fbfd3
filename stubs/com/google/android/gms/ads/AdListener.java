// Stand-in for the Google Mobile Ads SDK's listener (com.google.android.gms.ads.AdListener); see
// AdView. Every callback does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
