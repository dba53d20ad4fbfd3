/*
 * Shows the word categories as a list, opens WordPlayActivity for the tapped one, and shows a
 * banner ad below the list. onCreate sets up the shared database helper through General, loads
 * every category once, and binds them through the inner adapter, which fills each row_word row
 * with the category name. The LoadWords extra this screen received is passed on unchanged,
 * together with the chosen CatID. Back starts MainActivity instead of finishing this screen.
 * loadAd creates the ad view at the end of onCreate, and the lifecycle hooks pause, resume and
 * destroy it.
 */
package com.mivavex.dailyenglishconversation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class CategoryListActivity extends Activity {

	private ListView lstList;
	private ArrayList<Category> data;
	private AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.activity_wordlist);
		
		lstList = (ListView) findViewById(R.id.lstList);
		
		// This must run before General.dbHelper is read; each call replaces the static helper with
		// a new one.
		General.createDBHelper(this);
		
		data = General.dbHelper.getCategories();
		
		// Passing false binds the whole category list to the ListView.
		loadData(false);

		lstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// getItemAtPosition returns the adapter's Category for the tapped row, so its
				// CatID can be forwarded.
				showCategoryDetail((Category) lstList.getItemAtPosition(position));
			}
		});
		
		this.loadAd();
	}

	private void loadData(boolean pFilterRequire) {
		if (pFilterRequire == false) {
			try {
				CategoryAdapter adapter = new CategoryAdapter(this,
						R.layout.row_word, data);
				lstList.setAdapter(adapter);
			} catch (Exception ex) {

			}
		}
	}

	private void showCategoryDetail(Category pCat) {
		Intent pIntent = new Intent(this, WordPlayActivity.class);
		// The starting intent must carry extras; if the LoadWords key is absent, getInt yields 0.
		pIntent.putExtra("LoadWords",getIntent().getExtras().getInt("LoadWords"));
		pIntent.putExtra("CatID",pCat.CatID);
		startActivity(pIntent);
	}

	@Override
	public void onBackPressed() {
		// Back opens MainActivity as a new start rather than returning to the previous screen.
		returnMain_Click(null);
	}
	
	public void returnMain_Click(View v) {
		Intent intent = new Intent(this,MainActivity.class);
		startActivity(intent);
	}

	private class CategoryAdapter extends ArrayAdapter<Category> {

		private ArrayList<Category> items;

		public CategoryAdapter(Context context, int textViewResourceId,
				ArrayList<Category> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// The list passes a recycled row as convertView when it has one, so a layout is
			// inflated only for new rows.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row_word, null);
			}
			Category o = items.get(position);
			if (o != null) {
				TextView tt = (TextView) v.findViewById(R.id.toptext);
				tt.setText(o.CatName);
			}
			return v;
		}
	}
	
	//=======================================================================
	// BANNER ADS
	//=======================================================================	
	private void loadAd() {
		// The banner unit ID is read from the configAds preferences under sbannerKey, falling back
		// to General.AD_UNIT_ID when nothing is stored.
		String sbannerKey = getSharedPreferences("configAds",Context.MODE_PRIVATE).getString("sbannerKey", General.AD_UNIT_ID);
		 
		LinearLayout lnLayout = (LinearLayout) findViewById(R.id.adViewContainerMain);
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(sbannerKey);		
		// The view is shown when an ad loads and set to GONE when loading fails, so a failed
		// banner takes no space.
		adView.setAdListener(new AdListener() {
			
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {					
				adView.setVisibility(View.GONE);
			}
		});
		adView.setVisibility(View.VISIBLE);
		lnLayout.addView(adView);		
			
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);
	}
	@Override
	public void onResume() {
		super.onResume();
		// adView is null until loadAd has run, which is why each lifecycle hook checks it first.
		if (adView != null)
			adView.resume();
	}
	/** Called when leaving the activity */
	@Override
	public void onPause() {
		
		if (adView != null)
		{		
			adView.pause();
		}
		super.onPause();
	}
	/** Called before the activity is destroyed */
	@Override
	public void onDestroy() {
		if (adView != null)
			adView.destroy();
		
		super.onDestroy();
	}	
}
