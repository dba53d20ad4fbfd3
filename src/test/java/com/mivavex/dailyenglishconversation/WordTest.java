/*
 * Tests the word and phrase lists that the home menu opens. Category rows pass their ids to the
 * next screen. The alphabetical list supports filtering by search and marks each row's audio.
 * Playback is checked both ways: streamed from the localhost address in AUDIO, or, with streaming
 * off, downloaded to external storage first. A download fails until serve(null) is called, which
 * lets the tests check both the retry path and the success path.
 */
package com.mivavex.dailyenglishconversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class WordTest extends AppTest {
	/**
	 * Base URL for streamed audio; each row's file name is appended to it, as in AUDIO +
	 * "w_bread.mp3".
	 */
	private static final String AUDIO = "http://localhost:8765/audio/";

	/**
	 * The bottomtext view of a row holds its word or phrase.
	 */
	private String text(ListView list, int position) {
		return text(row(list, position), R.id.bottomtext);
	}

	/**
	 * downloaded names an empty file to create in external storage before the list opens, or null
	 * for none. Its presence alone makes the matching row show as downloaded. Position 7 of the
	 * home menu opens the alphabetical list.
	 */
	private WordPlayActivity alphabeticalWords(String downloaded) throws Exception {
		MainActivity home = home();
		if (downloaded != null) {
			external(downloaded).createNewFile();
		}
		list(home).performItemClick(null, 7, 0);
		return follow(home, WordPlayActivity.class);
	}

	@Test
	public void categoriesOpenTheirWordsAndPhrases() {
		MainActivity home = home();
		list(home).performItemClick(null, 6, 0);
		CategoryListActivity categories = follow(home, CategoryListActivity.class);
		ListView list = list(categories);
		assertEquals(3, list.getCount());
		assertEquals("Family", text(row(list, 1), R.id.toptext));
		list.performItemClick(null, 1, 0);
		Intent next = shadowOf(categories).getNextStartedActivity();
		// Row 1, "Family", sends LoadWords 1 and CatID 2, so the category id is not the row
		// position; -1 would mean the extra is missing.
		assertEquals(1, next.getIntExtra("LoadWords", -1));
		assertEquals(2, next.getIntExtra("CatID", -1));
		categories.onBackPressed();
		follow(categories, MainActivity.class);

		// Position 8 of the home menu opens the phrase categories, whose row 2 holds two phrases.
		list(home).performItemClick(null, 8, 0);
		categories = follow(home, CategoryListActivity.class);
		list(categories).performItemClick(null, 2, 0);
		ListView phrases = list(follow(categories, WordPlayActivity.class));
		assertEquals(2, phrases.getCount());
		assertEquals("Where is the station?", text(phrases, 0));
	}

	@Test
	public void alphabeticalWordsFilterAndMarkTheirAudio() throws Exception {
		WordPlayActivity words = alphabeticalWords("w_apple.mp3");
		ListView list = list(words);
		assertEquals(8, list.getCount());
		assertEquals("airport", text(list, 0));
		assertEquals("water", text(list, 7));
		// Only apple, row 1, has its file present, so only that row shows the downloaded icon.
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.imgDownloaded).getVisibility());
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.imgDownloaded).getVisibility());
		assertEquals(View.GONE, row(list, 4).findViewById(R.id.cmdListen).getVisibility());
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.cmdListen).getVisibility());

		EditText search = (EditText) words.findViewById(R.id.txtSearch);
		// The lowercase word apple matches the uppercase query "AP".
		search.setText("AP");
		assertEquals(1, list.getCount());
		assertEquals("apple", text(list, 0));
		// A query of a single space shows all 8 rows again.
		search.setText(" ");
		assertEquals(8, list.getCount());
		words.clear_click(null);
		assertEquals(8, list.getCount());
		words.goMainClick(null);
		follow(words, MainActivity.class);
	}

	@Test
	public void listenStreamsTheRowsAudioAndPlayPauses() throws Exception {
		WordPlayActivity words = alphabeticalWords(null);
		ListView list = list(words);
		// Keeps the current player so the test can check that the listen tap releases it (state
		// END) and plays with a new one.
		MediaPlayer first = player;
		row(list, 2).findViewById(R.id.cmdListen).performClick();
		// Waits instead of asserting at once, because playback may begin after the click has
		// returned.
		waitFor(() -> playing(AUDIO + "w_bread.mp3"));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		ImageButton play = (ImageButton) words.findViewById(R.id.imgPlay);
		// The button shows pause while playing. Each tap toggles between pausing and resuming and
		// switches the icon.
		assertEquals(R.drawable.pause, imageOf(play));
		play.performClick();
		assertFalse(player.isPlaying());
		assertEquals(R.drawable.play, imageOf(play));
		play.performClick();
		assertTrue(player.isPlaying());
	}

	@Test
	public void aStreamThatFailsToPrepareIsPreparedAgainOnTheNextTap() throws Exception {
		// Row 0, airport, first fails to prepare; the next tap on play must prepare it again and
		// play.
		playFailsThenPlaysOnTheNextTap(alphabeticalWords(null), AUDIO + "w_airport.mp3");
	}

	@Test
	public void withoutStreamingAFailedDownloadLetsPlayTryAgain() throws Exception {
		// With streaming off, play downloads the file first. No serve(null) call has been made
		// yet, so that download fails.
		General.USING_STREAMING_AUDIO = false;
		WordPlayActivity words = alphabeticalWords(null);
		ImageButton play = (ImageButton) words.findViewById(R.id.imgPlay);
		play.performClick();
		waitFor(() -> "Audio Download Error! Please try again.".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure, play is enabled again, the progress bar is hidden and the icon is
		// back to play, so the user can retry.
		assertTrue(play.isEnabled());
		assertEquals(View.GONE, words.findViewById(R.id.progressBar1).getVisibility());
		assertEquals(R.drawable.play, imageOf(play));
		serve(null);
		play.performClick();
		// Playback now uses the local file path rather than the URL.
		waitFor(() -> playing(external("w_airport.mp3").getPath()));
	}

	@Test
	public void withoutStreamingListenAndDownloadFetchTheAudioFirst() throws Exception {
		General.USING_STREAMING_AUDIO = false;
		serve(null);
		WordPlayActivity words = alphabeticalWords(null);
		ListView list = list(words);
		// downloadClick fetches and plays the current word, airport. A size above zero shows that
		// real content was written.
		words.downloadClick(null);
		waitFor(() -> playing(external("w_airport.mp3").getPath()));
		assertTrue(Files.size(external("w_airport.mp3").toPath()) > 0);

		// Listening on row 2, bread, downloads its file before playing and then marks that row as
		// downloaded.
		row(list, 2).findViewById(R.id.cmdListen).performClick();
		waitFor(() -> playing(external("w_bread.mp3").getPath()));
		assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.imgDownloaded).getVisibility());
	}
}
