/*
 * Searchable idiom list. loadData queries General.dbHelper.getIdioms with the search box's current
 * text and installs a new adapter. SearchTextWatcher calls loadData after every edit, and
 * clear_click empties the box, which fires the watcher again and restores the full list. A tap
 * passes the tapped Idiom's row id, name, description and example to DetailActivity.start.
 */
package com.mivavex.dailyenglishconversation;

import android.content.Context;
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
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists idiomlist, querying the database by name with the search box's text on every edit.
 * Tapping an idiom opens DetailActivity.
 */
public class IdiomsListActivity extends BannerListActivity {
	private ListView lstList;
	private EditText txtSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lessonlookup);
		lstList = (ListView) findViewById(R.id.lstList);
		txtSearch = (EditText) findViewById(R.id.txtSearch);
		// The helper must exist before loadData's first query.
		General.createDBHelper(this);
		// The first load runs with an empty box and shows every idiom; IdiomAndVerbTest expects
		// five, and "Ice" then leaves only "break the ice", so matching is on part of the name and
		// ignores case.
		loadData();
		txtSearch.addTextChangedListener(new SearchTextWatcher());
		lstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from whichever adapter loadData installed last, so a tap matches
				// the filtered rows.
				Idiom o = (Idiom) lstList.getItemAtPosition(position);
				DetailActivity.start(IdiomsListActivity.this, o.ROWID, o.getName(), o.getDesc(), o.getExample());
			}
		});
		loadAd();
	}

	private void loadData() {
		// Each call replaces the adapter with a fresh query result instead of changing the old
		// list.
		lstList.setAdapter(new IdiomAdapter(this, R.layout.row_word, General.dbHelper.getIdioms(txtSearch.getText().toString())));
	}

	class SearchTextWatcher implements TextWatcher {
		public void afterTextChanged(Editable s) {
			// Runs once per edit, so each change to the box is a new database query.
			loadData();
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}

	private class IdiomAdapter extends ArrayAdapter<Idiom> {
		private ArrayList<Idiom> items;

		public IdiomAdapter(Context context, int textViewResourceId, ArrayList<Idiom> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated only when no recycled row is offered.
				v = vi.inflate(R.layout.row_word, null);
			}
			Idiom o = items.get(position);
			if (o != null) {
				TextView tt = (TextView) v.findViewById(R.id.toptext);
				tt.setText(o.getName());
			}
			return v;
		}
	}

	public void clear_click(View v) {
		// Clearing the text re-queries through SearchTextWatcher with an empty search.
		txtSearch.setText("");
	}
}
