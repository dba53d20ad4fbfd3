/*
 * Shows one idiom's name, description and example, lets the user bookmark it, and steps to the
 * next or previous idiom. onCreate reads the ROWID and TableName extras and sets the favorite
 * button from the stored status. loadData then fills the text from the IdiomName, IdiomDesc and
 * IdiomEx extras and, for the idiomlist table, loads the whole list and finds the current index.
 * next_click and previous_click move through that list with wrap-around and redraw through
 * showIdiom. favorite_click writes the new state to the database and into the cached entry. The
 * button's tag holds the current state as "1" or "0", and start builds the intent with every extra
 * onCreate reads.
 */
package com.mivavex.dailyenglishconversation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

public class DetailActivity extends Activity {
	private TextView txtName;
	private TextView txtExample;
	private TextView txtDesc;
	/**
	 * Index of the displayed idiom in data500; it stays 0 if the ROWID is not found.
	 */
	private int currentIdiomIndex;
	private boolean is500Idioms = false;
	private ArrayList<Idiom> data500;
	private ArrayList<FullIdiom> data3000;
	private ImageButton imgFavor;
	/**
	 * ROWID of the idiom on screen; showIdiom updates it and favorite_click writes to it.
	 */
	private int ROWID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_detail);
		
		ROWID = getIntent().getExtras().getInt("ROWID");
		
		General.createDBHelper(this);
		
		// Only TableName "idiomlist", in any letter case, turns on the list-backed mode.
		if (getIntent().getExtras().getString("TableName").equalsIgnoreCase("idiomlist")){
			is500Idioms = true;
		}else{
			is500Idioms = false;			
		}
		imgFavor = (ImageButton)findViewById(R.id.imgFavorite);		
		// The tag mirrors the stored flag so that favorite_click can tell which way to toggle.
		if (General.dbHelper.getIdiomBookmarkStatus(getIntent().getExtras().getString("TableName"),getIntent().getExtras().getInt("ROWID")).equalsIgnoreCase("1")){
			imgFavor.setTag("1");
			imgFavor.setImageResource(R.drawable.favorite);
		}else{
			imgFavor.setTag("0");
			imgFavor.setImageResource(R.drawable.infavorite);
		}
		loadData();
	}
	
	/**
	 * Opens an idiomlist row from the idiom screens, with the extras that onCreate reads.
	 */
	static void start(Context pContext, int pROWID, String pName, String pDesc, String pExample) {
		Intent intent = new Intent(pContext, DetailActivity.class);
		intent.putExtra("ROWID", pROWID);
		intent.putExtra("TableName", "idiomlist");
		intent.putExtra("IdiomName", pName);
		intent.putExtra("IdiomDesc", pDesc);
		intent.putExtra("IdiomEx", pExample);
		pContext.startActivity(intent);
	}

	public void goMainClick(View v){
		Intent intent = new Intent(DetailActivity.this, MainActivity.class);
		startActivity(intent);
	}

	private void loadData() {
		// Any exception in this block is caught and ignored, so the fields keep whatever was set
		// before it was thrown.
		try {
			txtName = (TextView) findViewById(R.id.txtName);
			txtExample = (TextView) findViewById(R.id.txtExample);
			txtName.setText(getIntent().getExtras().getString("IdiomName"));			
			txtExample.setText(processEx(getIntent().getExtras().getString("IdiomDesc"),
					getIntent().getExtras().getString("IdiomEx")));

			// Load data
			if (is500Idioms){
				// The empty search string loads every idiom in idiomlist for navigation.
				data500 = General.dbHelper.getIdioms("");
	
				// This is a linear scan that stops at the first entry whose ROWID equals the ROWID
				// extra.
				for (int i = 0; i < data500.size(); i++){
					if (data500.get(i).ROWID == getIntent().getExtras().getInt("ROWID")){
						currentIdiomIndex = i;
						break;
					}
				}
			}
		} catch (Exception e) {

		}
	}

	private void showIdiom(Idiom pIdiom, FullIdiom pFullIdiom){
		if (is500Idioms){
			ROWID = pIdiom.ROWID;
			txtName.setText(pIdiom.getName());					
			txtExample.setText(processEx(pIdiom.getDesc(), pIdiom.getExample()));
			
			if (pIdiom.Favorite.equalsIgnoreCase("1")){
				imgFavor.setTag("1");
				imgFavor.setImageResource(R.drawable.favorite);
			}else{
				imgFavor.setTag("0");
				imgFavor.setImageResource(R.drawable.infavorite);
			}
		}else{
			ROWID = pFullIdiom.ROWID;
			txtName.setText(pFullIdiom.name);					
			txtExample.setText(processEx(pFullIdiom.desc, pFullIdiom.example));
			if (pFullIdiom.Favorite.equalsIgnoreCase("1")){
				imgFavor.setTag("1");
				imgFavor.setImageResource(R.drawable.favorite);
			}else{
				imgFavor.setTag("0");
				imgFavor.setImageResource(R.drawable.infavorite);
			}
		}
	}
	
	/**
	 * Turns the stored text markers into HTML. A description "A**newline**B" becomes "A<br>B". An
	 * example "x^^^o y" becomes "x<br>o y", and then the o after the break becomes a blue bullet.
	 * The result is the description, a blank line, a bold green "Example" heading, and the example
	 * in italics. Both arguments must be non-null because trim is called on them.
	 */
	private Spanned processEx(String pDesc, String pExample) {
		String pOutput = "";
		
		pDesc = pDesc.trim();
		pDesc = pDesc.replace("**newline**", "<br>");
		
		String pEx = pExample.trim();
		// The ^^^ marker is first turned into **newline**, so both markers end up as <br>.
		pEx = pEx.replace("^^^", "**newline**");
		pEx = pEx.replace("**newline**", "<br>");
		pEx = pEx.replace("<br>o", "<br><font color='blue'>&#9679;</font>");
		
		pOutput = pDesc + "<br><br>"+"<b><font color='green'>Example</font></b>"+"<br>" + "<i>" + pEx;
		pOutput += "</i>";

		return Html.fromHtml(pOutput);
	}

	/**
	 * This keeps the cached entry in step with the database, so that stepping back to the idiom
	 * shows the right icon.
	 */
	private void updateFavoriteStatusOnMemory(String pLiked){
		if (is500Idioms){
			data500.get(currentIdiomIndex).Favorite = pLiked;
		}else {
			data3000.get(currentIdiomIndex).Favorite = pLiked;
		}
	}
	public void favorite_click(View v) {
		String tableName = getIntent().getExtras().getString("TableName");
		// A tag of "1" removes the bookmark; any other tag adds one. The icon and tag change
		// before the database write.
		if (v.getTag().toString().equalsIgnoreCase("1")) {
			// Cancel
			((ImageButton) v).setImageResource(R.drawable.infavorite);
			v.setTag("0");

			// Update DB
			General.dbHelper.bookmarkIdiom(tableName, ROWID, false);
			
			updateFavoriteStatusOnMemory("0");
		}else {
			// Bookmark
			((ImageButton) v).setImageResource(R.drawable.favorite);
			v.setTag("1");

			// Update DB
			General.dbHelper.bookmarkIdiom(tableName, ROWID, true);

			updateFavoriteStatusOnMemory("1");
		}
	}

	public void next_click(View v) {
		if (is500Idioms){
			// Stepping forward past the last entry wraps to 0; with 5 idioms, index 4 goes to 0.
			if (currentIdiomIndex < data500.size() - 1) {
				currentIdiomIndex++;
			}else {
				currentIdiomIndex = 0;
			}
			showIdiom(data500.get(currentIdiomIndex), null);			
		}else{
			if (currentIdiomIndex < data3000.size() - 1) {
				currentIdiomIndex++;
			}else {
				currentIdiomIndex = 0;
			}
			showIdiom(null, data3000.get(currentIdiomIndex));
		}
	}

	public void previous_click(View v) {
		if (is500Idioms){
			// Stepping back from index 0 wraps to the last entry, size - 1.
			if (currentIdiomIndex > 0) {
				currentIdiomIndex--;
			}else {
				currentIdiomIndex = data500.size() - 1;
			}
			showIdiom(data500.get(currentIdiomIndex), null);			
		}else{
			if (currentIdiomIndex > 0) {
				currentIdiomIndex--;
			}else {
				currentIdiomIndex = data3000.size() - 1;
			}
			showIdiom(null, data3000.get(currentIdiomIndex));
		}
	}
}
