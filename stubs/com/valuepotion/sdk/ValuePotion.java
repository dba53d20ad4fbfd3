// Stand-in for the ValuePotion ad SDK (com.valuepotion.sdk.ValuePotion), which no registry here
// serves. It never caches or shows an interstitial: hasCachedInterstitial is always false and
// openInterstitial reports a failure to the listener.
package com.valuepotion.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

public final class ValuePotion {
	private static ValuePotion instance;
	private ValuePotionListener listener;

	private ValuePotion() {
	}

	public static void init(Context context, String clientId, String secretKey) {
		instance = new ValuePotion();
	}

	public static ValuePotion getInstance() {
		return instance;
	}

	public void cacheInterstitial(Activity activity, String placement) {
	}

	public void setListener(ValuePotionListener valuePotionListener) {
		listener = valuePotionListener;
	}

	public boolean hasCachedInterstitial(String placement) {
		return false;
	}

	public void openInterstitial(Activity activity, String placement) {
		if (listener != null) {
			listener.onFailedToOpenInterstitial(this, placement, "no interstitial cached");
		}
	}

	public interface ValuePotionListener {
		void onFailedToOpenInterstitial(ValuePotion valuePotion, String placement, String errorMessage);
		void onFailedToCacheInterstitial(ValuePotion valuePotion, String placement, String errorMessage);
		void onCompleteConversion(ValuePotion valuePotion, String placement);
		void onClosedInterstitial(ValuePotion valuePotion, String placement);
		void onCachedInterstitial(ValuePotion valuePotion, String placement);
		void onRequestedReward(ValuePotion valuePotion, String placement, ArrayList<VPReward> rewards);
		void onRequestedPurchase(ValuePotion valuePotion, String placement, VPPurchase purchase);
		void onRequestedOpen(ValuePotion valuePotion, String placement, String url);
		void onReadyToOpenInterstitial(ValuePotion valuePotion, String placement);
	}
}
