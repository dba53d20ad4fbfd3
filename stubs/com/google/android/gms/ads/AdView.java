// Stand-in for the Google Mobile Ads SDK's banner view (com.google.android.gms.ads.AdView), which
// no registry here serves. It is an empty view that never loads an ad: loadAd reports a failed
// load to its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void loadAd(AdRequest request) {
		if (listener != null) {
			listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		}
	}

	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
	}
}
