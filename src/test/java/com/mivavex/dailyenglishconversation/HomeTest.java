/*
 * Tests MainActivity on start: the database copy, the external folders, the streaming setting and
 * the fourteen-row menu. It also covers the ads config fetched from the loopback server into the
 * "configAds" preferences that BannerListActivity reads its banner key from, the screen and extras
 * each menu row starts, and sharing.
 */
package com.mivavex.dailyenglishconversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends AppTest {
	/**
	 * The same application context the activities use, so preferences written here are the ones
	 * they read.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	private SharedPreferences configAds() {
		return context.getSharedPreferences("configAds", 0);
	}

	@Test
	public void startCopiesDataCreatesFoldersReadsSettingAndShowsMenu() {
		// Stored before start so MainActivity reads 0 and switches streaming off, overriding
		// resetState's true.
		context.getSharedPreferences(General.prefName, 0).edit().putInt(General.prefStreamingEnabled, 0).commit();
		MainActivity home = home();

		// Start copies data8.db into the app's files folder.
		assertTrue(new File(context.getFilesDir(), "data8.db").length() > 0);
		assertTrue(external("slow100").isDirectory());
		assertFalse(General.USING_STREAMING_AUDIO);
		ListView menu = list(home);
		// Twelve rows start screens, checked in eachMenuRowOpensItsScreen, and the last two open
		// store links.
		assertEquals(14, menu.getCount());
		View first = row(menu, 0);
		assertEquals("Conversations - Level 1", text(first, R.id.toptext));
		assertEquals("Basic conversations for starters.", text(first, R.id.bottomtext));
		assertEquals(R.drawable.conversation1, imageOf((ImageView) first.findViewById(R.id.icon)));
	}

	@Test
	public void startLeavesAnExistingDatabaseInPlace() throws Exception {
		File db = new File(context.getFilesDir(), "data8.db");
		// A four-byte placeholder survives start, so an existing database is not overwritten.
		Files.write(db.toPath(), "kept".getBytes());
		home();
		assertEquals("kept", new String(Files.readAllBytes(db.toPath())));
	}

	@Test
	public void adsConfigIsStoredAndTheBannerHidesWhenNoAdLoads() throws Exception {
		// Passing null serves the stub ads.xml from stubs/server.
		serve(null);
		MainActivity home = home();
		// The config arrives on a background thread: first wait for the stored flag, then for the
		// banner to be added.
		waitFor(() -> configAds().contains("adsFlag"));
		waitFor(() -> ((LinearLayout) home.findViewById(R.id.adViewContainerMain)).getChildCount() == 1);

		assertEquals("1", configAds().getString("adsFlag", null));
		assertEquals("ca-app-pub-0000000000000000/1111111111", configAds().getString("bannerKey", null));
		assertEquals("ca-app-pub-0000000000000000/2222222222", configAds().getString("sbannerKey", null));
		assertEquals("ca-app-pub-0000000000000000/3333333333", configAds().getString("fullKey", null));
		View banner = ((LinearLayout) home.findViewById(R.id.adViewContainerMain)).getChildAt(0);
		// GONE shows the failure listener ran, since no ad loads under the test runner.
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void adsConfigStoresMissingKeysAsEmptyAndValuePotionStillOpensScreens() throws Exception {
		// A config holding only the ads flag leaves every key missing.
		serve("<config><item><ads>2</ads></item></config>");
		MainActivity home = home();
		waitFor(() -> configAds().contains("adsFlag"));
		waitFor(() -> ((LinearLayout) home.findViewById(R.id.adViewContainerMain)).getChildCount() == 1);

		assertEquals("2", configAds().getString("adsFlag", null));
		assertEquals("", configAds().getString("bannerKey", null));
		assertEquals("", configAds().getString("fullKey", null));
		// With flag "2" the menu still opens screens; row 0 starts LessonLookupActivity.
		list(home).performItemClick(null, 0, 0);
		follow(home, LessonLookupActivity.class);
	}

	@Test
	public void failedAdsConfigClearsTheStoredConfig() throws Exception {
		// Old values are stored first; with no serve call nothing listens on the port, so the
		// download fails and must clear them.
		configAds().edit().putString("adsFlag", "2").putString("bannerKey", "old").commit();
		MainActivity home = home();
		waitFor(() -> configAds().getAll().isEmpty());
		// A banner is still added after the config fails.
		waitFor(() -> ((LinearLayout) home.findViewById(R.id.adViewContainerMain)).getChildCount() == 1);
	}

	@Test
	public void eachMenuRowOpensItsScreen() {
		MainActivity home = home();
		// Per row: the screen, then the Favorite, Level, LoadWords and CatID extras (-1 when absent).
		Object[][] expected = {
				{ LessonLookupActivity.class, 0, 1, -1, -1 }, { LessonLookupActivity.class, 0, 2, -1, -1 },
				{ LessonLookupActivity.class, 0, 3, -1, -1 }, { IdiomsListActivity.class, -1, -1, -1, -1 },
				{ IdiomSearchActivity.class, 1, -1, -1, -1 }, { LessonLookupActivity.class, 1, 0, -1, -1 },
				{ CategoryListActivity.class, -1, -1, 1, -1 }, { WordPlayActivity.class, -1, -1, 1, 0 },
				{ CategoryListActivity.class, -1, -1, 0, -1 }, { WordPlayActivity.class, -1, -1, 0, 0 },
				{ IVActivity.class, -1, -1, -1, -1 }, { Settings.class, -1, -1, -1, -1 } };
		// Rows 0 to 2 are the three lesson levels, row 5 the favourite lessons of every level,
		// rows 6 and 8 the category lists with LoadWords 1 and 0, rows 7 and 9 word play for
		// category 0.
		for (int i = 0; i < expected.length; i++) {
			list(home).performItemClick(null, i, 0);
			// Each tap's intent is taken off the queue, so the next loop round sees the next one.
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(((Class<?>) expected[i][0]).getName(), next.getComponent().getClassName());
			assertEquals(expected[i][1], next.getIntExtra("Favorite", -1));
			assertEquals(expected[i][2], next.getIntExtra("Level", -1));
			assertEquals(expected[i][3], next.getIntExtra("LoadWords", -1));
			assertEquals(expected[i][4], next.getIntExtra("CatID", -1));
		}
		// Row 12 opens the app's store page and row 13 a publisher search.
		list(home).performItemClick(null, 12, 0);
		Intent rate = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.mivavex.dailyenglishconversation", rate.getDataString());
		list(home).performItemClick(null, 13, 0);
		assertTrue(shadowOf(home).getNextStartedActivity().getDataString().startsWith("market://search?q=pub:"));
	}

	@Test
	public void shareSendsTheStoreLink() {
		MainActivity home = home();
		home.share_click(null);
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real ACTION_SEND intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.mivavex.dailyenglishconversation", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
