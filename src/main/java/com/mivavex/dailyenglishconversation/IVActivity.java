/*
 * Shows the irregular verbs from General.dbHelper in a ListView, one row per verb. onCreate
 * creates the database helper, queries the list once and hands it to VerbAdapter, then loads the
 * banner through BannerListActivity.
 */
package com.mivavex.dailyenglishconversation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the irregular verbs: each row shows the verb's forms and its definition.
 */
public class IVActivity extends BannerListActivity {
	private ListView lstList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wordlist);
		lstList = (ListView) findViewById(R.id.lstList);
		// Must run before the next line reads General.dbHelper.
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
				// A row is inflated only when the list offers no recycled view; otherwise the old
				// row's text views are overwritten below.
				v = vi.inflate(R.layout.setting_row, null);
			}
			IrregularVerb o = items.get(position);
			// For a null item the row is returned as inflated or recycled, with no text set.
			if (o != null) {
				TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
				TextView txtDesc = (TextView) v.findViewById(R.id.txtDesc);
				// The five forms are joined by " - ", giving for example "go - went - gone - goes
				// - going".
				txtTitle.setText(o.BaseForm + " - " + o.PastSimple + " - " + o.PastPart + " - " + o.Person3rd + " - " + o.Gerund);
				txtDesc.setText(o.Definition);
			}
			return v;
		}
	}
}
