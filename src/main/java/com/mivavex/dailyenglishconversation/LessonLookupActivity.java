/*
 * Shows a searchable list of conversation lessons read from the database, either for one level or
 * only the favorites, as chosen by the "Favorite" and "Level" extras of the launching intent.
 * onCreate loads the full list into data once. Each edit of the search box builds a new adapter
 * over a case-insensitive title match on that list. Tapping a row opens ViewDetail for that
 * lesson. A smart banner, whose unit id is read from the "configAds" preferences that MainActivity
 * writes, is created once and paused, resumed and destroyed with the activity.
 */
package com.mivavex.dailyenglishconversation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Iterator;

public class LessonLookupActivity extends Activity {
	private AdView adView;
	private ListView lstList;
	private EditText txtSearch;
	/**
	 * Full, unfiltered result of the database query. Filtering builds new lists and never changes
	 * this one, so clearing the search can always fall back to it.
	 */
	private ArrayList<Lesson> data;
	private boolean mFavorite;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lessonlookup);
		lstList=(ListView)findViewById(R.id.lstList);
		txtSearch=(EditText)findViewById(R.id.txtSearch);
		
		mFavorite=false; //default
		// getExtras() must not be null, so the launcher has to pass extras. Only the value 1 turns
		// favorites on; a missing key reads as 0 and keeps the default.
		if(getIntent().getExtras().getInt("Favorite")==1)
		{
			mFavorite=true;
		}
		General.createDBHelper(this);
		// MainActivity passes Level 1 to 3 for the level menus, and Level 0 together with Favorite
		// 1 for the favorites menu.
		data=General.dbHelper.getConversations(mFavorite,getIntent().getExtras().getInt("Level")); //Load data from database
		loadData(false);
		txtSearch.addTextChangedListener(new SearchTextWatcher());
		lstList.setOnItemClickListener(new LessonClickListener());
		loadAd();
	}

	
	/**
	 * With false the full list is shown. With true the adapter is rebuilt from the current search
	 * text; any exception on that path is swallowed and the previous adapter stays.
	 */
	private void loadData (boolean pFilterRequire){
		if(pFilterRequire){ //List require some filter
			try{
				lstList.setAdapter(new LessonAdapter(this, R.layout.row_category, filterData(txtSearch.getText().toString())));
			}
			catch(Exception e){
				
			}
		}
		else {
			lstList.setAdapter(new LessonAdapter(this, R.layout.row_category, data));
		}
	}

	private ArrayList<Lesson> filterData(String pCondition) {
		// A blank or whitespace-only query returns the original list itself rather than a copy, so
		// "  " shows every lesson.
		if (pCondition.trim().isEmpty()) return data;
		else {
			ArrayList<Lesson> tmp=new ArrayList<Lesson>();
			Iterator<Lesson> it = data.iterator();
			while (it.hasNext()) {
				Lesson lesson = it.next();
				// Both sides are lowercased, so the query "Taxi" matches the title "Taking a
				// taxi". The query is not trimmed here, so " taxi" only matches where a space
				// comes before the word.
				if (lesson.Title.toLowerCase().contains(pCondition.toLowerCase())) tmp.add(lesson);
			}
			return tmp;
		}
	}
	
	private String processTitle(String pStr)		
	{
		// Drops everything up to and including the first space. With no space, indexOf gives -1
		// and the whole string comes back; for example "1. Greetings" becomes "Greetings".
		return pStr.substring(pStr.indexOf(' ')+1);
	}
	
	class SearchTextWatcher implements TextWatcher
	{
		public void afterTextChanged(Editable s)
		{
			// Runs after every change, so each keystroke refilters the full list and replaces the
			// adapter.
			loadData(true);
		}
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

	}
	
	class LessonClickListener implements AdapterView.OnItemClickListener
	{
		public void onItemClick(AdapterView<?> adapterView, View view, int index, long id)
		{
			 // Reads from the current adapter, so the index refers to the filtered list and not to
			 // data.
			 showLessonDetail((Lesson)lstList.getItemAtPosition(index));
		}
	}
	
	private void showLessonDetail(Lesson pLesson)
	{
		Intent intent = new Intent(LessonLookupActivity.this, ViewDetail.class);
		intent.putExtra("LessonID", pLesson.LessonID);
		startActivity(intent);
	}
	
	private class LessonAdapter extends ArrayAdapter<Lesson> {

        private ArrayList<Lesson> items;

        public LessonAdapter(Context context, int textViewResourceId, ArrayList<Lesson> items) {
                super(context, textViewResourceId, items);
                this.items = items;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Always inflates row_category, whatever resource id was passed to the
                    // constructor.
                    v = vi.inflate(R.layout.row_category, null);
                }
                Lesson o = items.get(position);
                if (o != null) {
                        TextView tt = (TextView) v.findViewById(R.id.toptext);
                        ImageView iv = (ImageView) v.findViewById(R.id.favorite);
                        tt.setText(o.Title);
                        iv.setImageResource(o.getFavoriteImageID());
                }
                return v;
        }
	}
	
	@Override
	public void onBackPressed() {
		// Back opens MainActivity with a new intent instead of the default finish.
		returnMain_Click(null);
	}
	
	public void returnMain_Click(View v){
		Intent i = new Intent(this, MainActivity.class);
		startActivity(i);
	}
	
	public void clear_click(View v)
	{
		// Clearing the text already fires afterTextChanged, which shows the full list for an empty
		// query. The explicit call then sets the full list again.
		txtSearch.setText("");
		loadData(false);
	}
	
	private void loadAd() {
		// The value MainActivity stored takes precedence. The default applies only when the key is
		// absent, for example after the preferences were cleared on a failed config fetch.
		String sbannerKey = getSharedPreferences("configAds", Context.MODE_PRIVATE).getString("sbannerKey", "ca-app-pub-0000000000000000/0000000000");
		LinearLayout adViewContainer = (LinearLayout) findViewById(R.id.adViewContainerMain);
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(sbannerKey);
		adView.setAdListener(new BannerAdListener());
		adView.setVisibility(View.VISIBLE);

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
	
	class BannerAdListener extends AdListener {
		@Override
		public void onAdLoaded() {
			// A banner that failed before is shown again on a later successful load.
			adView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			// The banner is hidden when loading fails, so it takes no space in the layout.
			adView.setVisibility(View.GONE);
		}
	}
	
}
