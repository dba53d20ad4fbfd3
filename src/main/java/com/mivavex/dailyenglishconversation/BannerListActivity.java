/*
 * Base for list screens that show one banner inside the layout's adViewContainerMain and send back
 * presses to MainActivity. A subclass must call loadAd after setContentView, because loadAd looks
 * up the container in the current layout. The lifecycle overrides then resume, pause and destroy
 * that banner, and they do nothing while loadAd has not run.
 */
package com.mivavex.dailyenglishconversation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * What the idiom and verb list screens share with CategoryListActivity: the banner in
 * adViewContainerMain, and back or the home button opening MainActivity.
 */
public abstract class BannerListActivity extends Activity {
	/**
	 * Null until loadAd runs, which is why every lifecycle override checks it first.
	 */
	private AdView adView;

	@Override
	public void onBackPressed() {
		// Back does not simply finish the screen: it goes through the same handler as the home
		// button and starts MainActivity, passing a null view because the handler ignores it.
		returnMain_Click(null);
	}

	public void returnMain_Click(View v) {
		startActivity(new Intent(this, MainActivity.class));
	}

	protected void loadAd() {
		// The key saved by MainActivity's config download, else General.AD_UNIT_ID.
		String sbannerKey = getSharedPreferences("configAds", Context.MODE_PRIVATE).getString("sbannerKey", General.AD_UNIT_ID);
		LinearLayout adViewContainer = (LinearLayout) findViewById(R.id.adViewContainerMain);
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(sbannerKey);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// A failed load sets the banner to GONE so it takes no room; HomeTest checks this
				// state when no ad loads.
				adView.setVisibility(View.GONE);
			}
		});
		adViewContainer.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onPause() {
		if (adView != null) {
			// The banner is paused before the activity's own pause, while onResume resumes it
			// after super.
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
}
