/*
 * Tests lesson lists and search, bookmark storage, and the lesson screen ViewDetail: dialogue with
 * bold speaker names, the bookmark star, streamed playback at normal and slow speed, a retry after
 * a failed prepare, download before playing with streaming off, and sharing. AUDIO is the prefix
 * of the lesson audio URLs held in the seed data.
 */
package com.mivavex.dailyenglishconversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class LessonTest extends AppTest {
	private static final String AUDIO = "http://localhost:8765/audio/";

	private String title(ListView list, int position) {
		return text(row(list, position), R.id.toptext);
	}

	private int star(ListView list, int position) {
		return imageOf((ImageView) row(list, position).findViewById(R.id.favorite));
	}

	/**
	 * Starts ViewDetail directly with a LessonID extra, bypassing the list.
	 */
	private ViewDetail lesson(int lessonID) {
		return open(ViewDetail.class, new Intent().putExtra("LessonID", lessonID));
	}

	@Test
	public void levelListFiltersByTitleAndOpensTheLesson() {
		MainActivity home = home();
		list(home).performItemClick(null, 0, 0);
		LessonLookupActivity lessons = follow(home, LessonLookupActivity.class);
		ListView list = list(lessons);
		// Level 1 holds two lessons; only the second is bookmarked.
		assertEquals(2, list.getCount());
		assertEquals("Greeting a friend", title(list, 0));
		assertEquals(R.drawable.infavorite, star(list, 0));
		assertEquals(R.drawable.favorite, star(list, 1));

		EditText search = (EditText) lessons.findViewById(R.id.txtSearch);
		// "TIME" matches "Asking the time", so the search ignores case; a blank search of three
		// spaces shows both lessons again.
		search.setText("TIME");
		assertEquals(1, list.getCount());
		assertEquals("Asking the time", title(list, 0));
		search.setText("   ");
		assertEquals(2, list.getCount());
		lessons.clear_click(null);
		assertEquals(2, list.getCount());

		search.setText("friend");
		// After filtering to "friend", position 0 is lesson 1.
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(lessons).getNextStartedActivity();
		assertEquals(ViewDetail.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("LessonID", 0));
		lessons.onBackPressed();
		follow(lessons, MainActivity.class);
	}

	@Test
	public void favoriteListShowsOnlyBookmarkedLessonsOfEveryLevel() {
		home();
		// Bookmarking lesson 5 gives two favourites; Favorite 1 with Level 0 lists those of every
		// level: the seeded "Asking the time" and "Taking a taxi".
		General.dbHelper.bookmark(5, true);
		LessonLookupActivity favorites = open(LessonLookupActivity.class, new Intent().putExtra("Favorite", 1).putExtra("Level", 0));
		ListView list = list(favorites);
		assertEquals(2, list.getCount());
		assertEquals("Asking the time", title(list, 0));
		assertEquals("Taking a taxi", title(list, 1));
		assertEquals(R.drawable.favorite, star(list, 1));
	}

	@Test
	public void bookmarksRoundTripAndMissingRowsReadAsZero() {
		home();
		// An unbookmarked lesson and a missing one both read "0".
		assertEquals("0", General.dbHelper.getBookmarkStatus(4));
		assertEquals("0", General.dbHelper.getBookmarkStatus(99));
		General.dbHelper.bookmark(4, true);
		assertEquals("1", General.dbHelper.getBookmarkStatus(4));
		// Lesson 4 heads the level 2 favourites; favourites of all levels count 2 with the seeded
		// one, and level 3 has none.
		assertEquals(4, General.dbHelper.getConversations(true, 2).get(0).LessonID);
		assertEquals(2, General.dbHelper.getConversations(true, 0).size());
		assertEquals(0, General.dbHelper.getConversations(true, 3).size());
		General.dbHelper.bookmark(4, false);
		assertEquals(0, General.dbHelper.getConversations(true, 2).size());
		assertEquals(2, General.dbHelper.getConversations(false, 2).size());
		// Six lessons in all, two of them in level 2.
		assertEquals(6, General.dbHelper.getConversations(false, 0).size());
	}

	@Test
	public void lessonShowsDialogueWithBoldSpeakersAndTogglesTheBookmark() {
		home();
		ViewDetail detail = lesson(1);
		assertEquals("Greeting a friend", ((TextView) detail.findViewById(R.id.txtTitle)).getText().toString());
		Spanned content = (Spanned) ((TextView) detail.findViewById(R.id.txtContent)).getText();
		assertTrue(content.toString().startsWith("Anna: Hi Tom! How are you?\nTom: I'm fine"));
		StyleSpan[] bold = content.getSpans(0, content.length(), StyleSpan.class);
		// Four speaker names are bold; the second span covers "Tom".
		assertEquals(4, bold.length);
		assertEquals(Typeface.BOLD, bold[1].getStyle());
		assertEquals("Tom", content.subSequence(content.getSpanStart(bold[1]), content.getSpanEnd(bold[1])).toString());

		ImageButton star = (ImageButton) detail.findViewById(R.id.imgFavorite);
		assertEquals(R.drawable.infavorite, imageOf(star));
		star.performClick();
		assertEquals("1", General.dbHelper.getBookmarkStatus(1));
		assertEquals(R.drawable.favorite, imageOf(star));
		star.performClick();
		assertEquals("0", General.dbHelper.getBookmarkStatus(1));
	}

	@Test
	public void streamingPlaysPausesAndSwitchesToSlowAudio() throws Exception {
		DataSource slow = DataSource.toDataSource(AUDIO + "c03_slow.mp3");
		// The slow source lasts 2000 ms against 1000, so the seek bar's maximum shows which track
		// was prepared.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(source.equals(slow) ? 2000 : 1000, 0));
		home();
		ViewDetail detail = lesson(3);
		ImageButton play = (ImageButton) detail.findViewById(R.id.imgPlay);
		play.performClick();
		// Preparing finishes through the looper, hence waitFor.
		waitFor(() -> playing(AUDIO + "c03.mp3"));
		MediaPlayer normal = player;
		assertEquals(R.drawable.pause, imageOf(play));
		// A second tap pauses and swaps the icon back to play.
		play.performClick();
		assertEquals(R.drawable.play, imageOf(play));
		assertFalse(player.isPlaying());
		// Switching to slow releases the normal player, now in state END, and plays the slow
		// stream.
		detail.playClick_Slow(null);
		waitFor(() -> playing(AUDIO + "c03_slow.mp3"));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(normal).getState());
		// The seek bar's maximum follows the duration, 2000 ms for the slow track.
		assertEquals(2000, ((SeekBar) detail.findViewById(R.id.seekBar1)).getMax());
		play.performClick();
		assertFalse(player.isPlaying());
	}

	@Test
	public void aStreamThatFailsToPrepareIsPreparedAgainOnTheNextTap() throws Exception {
		home();
		playFailsThenPlaysOnTheNextTap(lesson(3), AUDIO + "c03.mp3");
	}

	@Test
	public void withoutStreamingTheLessonDownloadsItsAudioThenPlaysIt() throws Exception {
		// With streaming off, ViewDetail must download the file before playing; serve supplies the
		// stub audio.
		General.USING_STREAMING_AUDIO = false;
		serve(null);
		home();
		ViewDetail detail = lesson(2);
		// The download button shows while the audio is not yet on disk.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.imgDownload).getVisibility());
		waitFor(() -> playing(external("c02.mp3").getPath()));
		// The saved file has the stub's 1251 bytes and the bar reaches 100.
		assertEquals(1251, external("c02.mp3").length());
		assertEquals(100, ((ProgressBar) detail.findViewById(R.id.progressBar1)).getProgress());
		assertEquals("Audio Downloaded", ShadowToast.getTextOfLatestToast());

		detail.playClick_Slow(null);
		// The slow audio is stored in the slow100 folder.
		waitFor(() -> playing(external("slow100/c02_slow.mp3").getPath()));
	}

	@Test
	public void failedDownloadShowsItsError() throws Exception {
		General.USING_STREAMING_AUDIO = false;
		// No serve call, so the download fails.
		home();
		ViewDetail detail = lesson(2);
		waitFor(() -> "Audio Download Error! Please try again.".equals(ShadowToast.getTextOfLatestToast()));
		// The download button is enabled again so the user can retry.
		assertTrue(detail.findViewById(R.id.imgDownload).isEnabled());
	}

	@Test
	public void shareFromTheLessonSendsTheStoreLink() {
		home();
		ViewDetail detail = lesson(1);
		detail.share_click(null);
		Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text ends with the app's store id.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.mivavex.dailyenglishconversation"));
		// The home button starts MainActivity.
		detail.goMainClick(null);
		follow(detail, MainActivity.class);
	}
}
