/*
 * Lists the idioms that getFavoriteIdioms returns, each row with its name and the star image the
 * item reports. A tap reads the tapped FullIdiom back from the list and passes its row id, name,
 * description and example to DetailActivity.start. The query runs once in onCreate, so the list
 * does not change while this screen stays open.
 */
package com.mivavex.dailyenglishconversation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the bookmarked idioms with their stars. Tapping one opens DetailActivity on idiomlist.
 */
public class IdiomSearchActivity extends BannerListActivity {
	private ListView lstList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wordlist);
		lstList = (ListView) findViewById(R.id.lstList);
		General.createDBHelper(this);
		// General.dbHelper exists from the line above; the adapter keeps this result for the
		// screen's lifetime.
		lstList.setAdapter(new IdiomAdapter(this, R.layout.row_category, General.dbHelper.getFavoriteIdioms()));
		lstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast holds because the adapter holds only FullIdiom items.
				FullIdiom o = (FullIdiom) lstList.getItemAtPosition(position);
				DetailActivity.start(IdiomSearchActivity.this, o.ROWID, o.getName(), o.getDesc(), o.example);
			}
		});
		loadAd();
	}

	private class IdiomAdapter extends ArrayAdapter<FullIdiom> {
		private ArrayList<FullIdiom> items;

		public IdiomAdapter(Context context, int textViewResourceId, ArrayList<FullIdiom> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated only when no recycled row is offered.
				v = vi.inflate(R.layout.row_category, null);
			}
			FullIdiom o = items.get(position);
			if (o != null) {
				TextView tt = (TextView) v.findViewById(R.id.toptext);
				ImageView iv = (ImageView) v.findViewById(R.id.favorite);
				tt.setText(o.getName());
				// getFavoriteImageID picks the filled or empty star; a bookmarked idiom such as
				// "piece of cake" gets the favorite drawable.
				iv.setImageResource(o.getFavoriteImageID());
			}
			return v;
		}
	}
}
