// Stand-in for the Google Mobile Ads SDK's banner sizes (com.google.android.gms.ads.AdSize); see
// AdView. Only the two sizes the app names.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize();
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
