/*
 * Tests the idiom list, favourite idioms, idiom detail and irregular verb screens against the
 * bundled database, each reached by tapping its MainActivity menu row. The seed data they rely on
 * holds five idioms, of which only "piece of cake" starts bookmarked, and five irregular verbs.
 */
package com.mivavex.dailyenglishconversation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;

public class IdiomAndVerbTest extends AppTest {
	/**
	 * Row numbers follow the menu order checked in HomeTest: 3 idioms, 4 favourite idioms, 10
	 * irregular verbs.
	 */
	private <T extends android.app.Activity> T fromHome(int row, Class<T> screen) {
		MainActivity home = home();
		list(home).performItemClick(null, row, 0);
		return follow(home, screen);
	}

	@Test
	public void idiomListSearchesByPartOfTheNameAndOpensTheIdiom() {
		IdiomsListActivity idioms = fromHome(3, IdiomsListActivity.class);
		ListView list = list(idioms);
		assertEquals(5, list.getCount());
		EditText search = (EditText) idioms.findViewById(R.id.txtSearch);
		// "Ice" matches "break the ice" despite the capital, one match out of five.
		search.setText("Ice");
		assertEquals(1, list.getCount());
		assertEquals("break the ice", text(row(list, 0), R.id.toptext));
		// Clearing fires the watcher again, which brings back all five idioms.
		idioms.clear_click(null);
		assertEquals(5, list.getCount());

		// Position 2 is ROWID 3, and DetailActivity.start adds "idiomlist" as the table name.
		list.performItemClick(null, 2, 0);
		Intent next = shadowOf(idioms).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("ROWID", 0));
		assertEquals("idiomlist", next.getStringExtra("TableName"));
		assertEquals("under the weather", next.getStringExtra("IdiomName"));
		assertEquals("Feeling a little ill.", next.getStringExtra("IdiomDesc"));
		// The extra carries the example as stored; DetailActivity formats it when shown, as the
		// next test checks.
		assertEquals("I am feeling under the weather today.^^^o She stayed home because she was under the weather.", next.getStringExtra("IdiomEx"));
		// Back starts MainActivity.
		idioms.onBackPressed();
		follow(idioms, MainActivity.class);
	}

	@Test
	public void favoriteIdiomsListsTheBookmarkedOnesWithTheirStars() {
		IdiomSearchActivity favorites = fromHome(4, IdiomSearchActivity.class);
		ListView list = list(favorites);
		assertEquals(1, list.getCount());
		assertEquals("piece of cake", text(row(list, 0), R.id.toptext));
		// The only bookmarked idiom shows the filled star.
		assertEquals(R.drawable.favorite, imageOf((ImageView) row(list, 0).findViewById(R.id.favorite)));
		list.performItemClick(null, 0, 0);
		DetailActivity detail = follow(favorites, DetailActivity.class);
		assertEquals("piece of cake", text(detail.getWindow().getDecorView(), R.id.txtName));
		assertEquals(R.drawable.favorite, imageOf((ImageView) detail.findViewById(R.id.imgFavorite)));
	}

	@Test
	public void idiomDetailFormatsTogglesTheStarAndWrapsAround() {
		IdiomsListActivity idioms = fromHome(3, IdiomsListActivity.class);
		list(idioms).performItemClick(null, 0, 0);
		DetailActivity detail = follow(idioms, DetailActivity.class);
		View screen = detail.getWindow().getDecorView();
		assertEquals("break the ice", text(screen, R.id.txtName));
		// The detail text is the description, a blank line, an "Example" heading, then examples
		// starting with a bullet from the second one.
		assertEquals("To start a conversation with people you do not know.\nOften said at parties and meetings.\n\nExample\n"
				+ "He told a joke to break the ice.\n\u25CF Who will break the ice at the meeting?", text(screen, R.id.txtExample));

		ImageButton star = (ImageButton) detail.findViewById(R.id.imgFavorite);
		star.performClick();
		// The star on ROWID 1 writes "1" to the database and fills the icon.
		assertEquals("1", General.dbHelper.getIdiomBookmarkStatus("idiomlist", 1));
		assertEquals(R.drawable.favorite, imageOf(star));

		// Previous from the first idiom wraps to "call it a day", whose star is empty; next comes
		// back to "break the ice" with its new star.
		detail.previous_click(null);
		assertEquals("call it a day", text(screen, R.id.txtName));
		assertEquals(R.drawable.infavorite, imageOf(star));
		detail.next_click(null);
		assertEquals("break the ice", text(screen, R.id.txtName));
		assertEquals(R.drawable.favorite, imageOf(star));
		detail.next_click(null);
		assertEquals("piece of cake", text(screen, R.id.txtName));
		assertEquals("Something very easy to do.\n\nExample\nThe test was a piece of cake.\n\u25CF Cooking rice is a piece of cake.", text(screen, R.id.txtExample));
		// The star on "piece of cake", ROWID 2, bookmarked at the start, turns it off.
		star.performClick();
		assertEquals("0", General.dbHelper.getIdiomBookmarkStatus("idiomlist", 2));
		// A missing row reads as "0".
		assertEquals("0", General.dbHelper.getIdiomBookmarkStatus("idiomlist", 99));
		// Only "break the ice" is left bookmarked.
		assertEquals(1, General.dbHelper.getFavoriteIdioms().size());
		detail.goMainClick(null);
		follow(detail, MainActivity.class);
	}

	@Test
	public void irregularVerbsShowTheirFormsAndDefinition() {
		IVActivity verbs = fromHome(10, IVActivity.class);
		ListView list = list(verbs);
		assertEquals(5, list.getCount());
		// Row 1 is "go", its five forms joined by " - ".
		assertEquals("go - went - gone - goes - going", text(row(list, 1), R.id.txtTitle));
		assertEquals("To move from one place to another.", text(row(list, 1), R.id.txtDesc));
	}
}
