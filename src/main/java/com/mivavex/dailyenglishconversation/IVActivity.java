package com.mivavex.dailyenglishconversation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * Lists the irregular verbs: each row shows the verb's forms and its definition.
 */
public class IVActivity extends Activity {
	private AdView adView;
	private ListView lstList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wordlist);
		lstList = (ListView) findViewById(R.id.lstList);
		General.createDBHelper(this);
		lstList.setAdapter(new VerbAdapter(this, R.layout.setting_row, General.dbHelper.getIVList()));
		loadAd();
	}

	private class VerbAdapter extends ArrayAdapter<IrregularVerb> {
		private ArrayList<IrregularVerb> items;

		public VerbAdapter(Context context, int textViewResourceId, ArrayList<IrregularVerb> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.setting_row, null);
			}
			IrregularVerb o = items.get(position);
			if (o != null) {
				TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
				TextView txtDesc = (TextView) v.findViewById(R.id.txtDesc);
				txtTitle.setText(o.BaseForm + " - " + o.PastSimple + " - " + o.PastPart + " - " + o.Person3rd + " - " + o.Gerund);
				txtDesc.setText(o.Definition);
			}
			return v;
		}
	}

	@Override
	public void onBackPressed() {
		returnMain_Click(null);
	}

	public void returnMain_Click(View v) {
		startActivity(new Intent(this, MainActivity.class));
	}

	private void loadAd() {
		String sbannerKey = getSharedPreferences("configAds", 0).getString("sbannerKey", General.AD_UNIT_ID);
		LinearLayout adViewContainer = (LinearLayout) findViewById(R.id.adViewContainerMain);
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(sbannerKey);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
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
