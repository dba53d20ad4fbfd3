/*
 * Shows the words or phrases of one category as a list, lets the user filter it by text, and plays
 * each item's audio. With streaming on, PreparingAudio loads the URL into the MediaPlayer in the
 * background. With streaming off, audio plays from a file on external storage, and
 * DownloadFileFromURL fetches the file first if it is absent. The fields player, paused, prepared,
 * isFirstTime and file_url are shared state that the click handlers, both background tasks and
 * play() read and change. play() starts playback and has myHandler run UpdateTimeRunnable every
 * 100 ms to move the seek bar.
 */
package com.mivavex.dailyenglishconversation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class WordPlayActivity extends Activity {

	private EditText txtSearch;
	private ListView lstList;
	/**
	 * The full, unfiltered list from the database; filterData returns either this same list or a
	 * new subset of it.
	 */
	private ArrayList<Word> data;
	/**
	 * One listener shared by every row's listen button; it reads the row's audio URL from the tag
	 * that ContentAdapter.getView puts on the button.
	 */
	private View.OnClickListener cmdListenOnClick = new ListenClickListener();

	/**
	 * Reposts itself every 100 ms while player is non-null, so it keeps running after playback
	 * ends until onStop removes it.
	 */
	private Runnable UpdateAudioTime = new UpdateTimeRunnable();

	private AdView adView;

	private TextProgressBar progressBar;
	private ImageButton imgPlay;

	private MediaPlayer player;

	/**
	 * Progress Dialog type (0 - for Horizontal progress bar)
	 * */
	public static final int progress_bar_type = 0;
	/**
	 * URL of the audio to play or download. onCreate sets it to the first item whose AudioURL is
	 * not "_", and a row tap sets it to that row's URL.
	 */
	private String file_url = "";
	/**
	 * File name derived from a URL by General.getFileName; the downloader sets it and
	 * onPostExecute reads it to build the playback path.
	 */
	private String audioFileName;

	// Progress Dialog
	private ProgressDialog mediaPlayerLoadingBar;
	private SeekBar seekBar;

	/**
	 * Position and duration in milliseconds as MediaPlayer reports them, kept as doubles and cast
	 * to int for the seek bar.
	 */
	private double startTime = 0;
	private double finalTime = 0;

	/**
	 * 0 means play() must still set the seek bar max and listener; a row tap resets it to 0 so the
	 * new clip's duration becomes the max.
	 */
	private int oneTimeOnly = 0;

	/**
	 * playClick flips this before acting, so true there means the tap asked to pause.
	 */
	private boolean paused = true;
	/**
	 * Streaming only: true once PreparingAudio has prepared the current source, so playStreaming
	 * can go straight to play().
	 */
	private boolean prepared = false;

	/**
	 * The latest PreparingAudio, kept so that cancelling the loading dialog can cancel it.
	 */
	private AsyncTask<String, String, String> streamingTask;

	/**
	 * While true, the next play tap in download mode loads file_url through loadFirstAudio instead
	 * of resuming the player.
	 */
	private boolean isFirstTime = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wordplay);

		try {
			// Forces the AsyncTask class to load here on the main thread, before any task is
			// created; any failure is ignored.
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
		}

		isFirstTime = true;

		txtSearch = (EditText) findViewById(R.id.txtSearch);
		txtSearch.addTextChangedListener(new SearchTextWatcher());

		lstList = (ListView) findViewById(R.id.lstList);
		progressBar = (TextProgressBar) findViewById(R.id.progressBar1);
		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		imgPlay = (ImageButton) findViewById(R.id.imgPlay);

		progressBar.setVisibility(View.GONE);

		// load audio:
		prepared = false;

		progressBar.setMax(100);
		progressBar.setIndeterminate(false);

		// This first player has no completion listener; players built later by stopPlaying get a
		// CompletionListener.
		player = new MediaPlayer();
		player.setLooping(false);

		if (General.USING_STREAMING_AUDIO)
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);

		General.createDBHelper(this);

		// Extras must be present. A "LoadWords" value of 1 selects words for "CatID", and any
		// other value selects phrases; a missing extras bundle throws here.
		if (getIntent().getExtras().getInt("LoadWords") == 1) {
			data = General.dbHelper.getWords(getIntent().getExtras().getInt(
					"CatID"));
		} else {
			data = General.dbHelper.getPhrases(getIntent().getExtras().getInt(
					"CatID"));
		}
		loadData(false);

		
		// init file_url to be not blank, if it's blank, the word content is invalid.
		if(data.size() > 0){
			// "_" marks an item with no audio; if every item has it, file_url stays empty.
			for (Word word : data) {
				// just make sure, avoid invalid data 
				if(!word.AudioURL.equalsIgnoreCase("_")){
					file_url = word.AudioURL;
					break;
				}
			}
		}
		
		// init ad
		loadAd();

		// init loading dialog
		mediaPlayerLoadingBar = new ProgressDialog(this);
		// Cancelling the dialog cancels the running streaming task through CancelListener.
		mediaPlayerLoadingBar.setCancelable(true);
		mediaPlayerLoadingBar.setMessage("Loading Audio. Please wait...");
		mediaPlayerLoadingBar.setOnCancelListener(new CancelListener());
	}

	/**
	 * Builds a new adapter on each call, over either the filtered list or the whole list.
	 */
	private void loadData(boolean pFilterRequire) {
		if (pFilterRequire) {
			lstList.setAdapter(new ContentAdapter(this, R.layout.row_content,
					filterData(txtSearch.getText().toString())));
		} else {
			lstList.setAdapter(new ContentAdapter(this, R.layout.row_content,
					data));
		}
	}

	private ArrayList<Word> filterData(String pCondition) {
		ArrayList<Word> tmp;
		// Blank or whitespace-only text returns data itself, not a copy. Otherwise the match is a
		// case-insensitive substring test on WordStr, so "Ap" matches both "apple" and "Grape".
		if (pCondition.trim().isEmpty()) {
			tmp = data;
		} else {
			tmp = new ArrayList<Word>();
			for (Word word : data) {
				if (word.WordStr.toLowerCase().contains(
						pCondition.toLowerCase()))
					tmp.add(word);
			}
		}

		return tmp;
	}

	private void loadAd() {
		final LinearLayout adViewContainer = (LinearLayout) findViewById(R.id.adViewContainer);
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		// AdBannerListener shows the banner when an ad loads and hides it when loading fails.
		adView.setAdListener(new AdBannerListener());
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
		// onStop removed the seek-bar updates, so they restart here, but only while audio is still
		// playing.
		if (player != null && player.isPlaying()) {
			seekBar.setProgress((int) startTime);
			myHandler.postDelayed(UpdateAudioTime, 100);
		}
	}

	@Override
	protected void onDestroy() {

		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();

		seekBar = null;
		// Dropping the reference makes any pending update run find player null and stop reposting.
		if (player != null) {
			if (player.isPlaying())
				player.stop();
			player.release();
			player = null;
		}
	}

	/**
	 * Releases the current player and puts a new idle one with a completion listener in its place,
	 * ready for setDataSource. It does nothing when player is null.
	 */
	private void stopPlaying() {
		if (player != null) {
			if (player.isPlaying())
				player.stop();
			player.release();
			
			player = new MediaPlayer();
			player.setLooping(false);

			if (General.USING_STREAMING_AUDIO)
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);

			player.setOnCompletionListener(new CompletionListener());
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		myHandler.removeCallbacks(UpdateAudioTime);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Background Async Task to download Audio
	 * */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread disable controls and notify the user
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// disable all HMI
			seekBar.setEnabled(false);
			// Returns the player to its idle state while the download runs.
			player.reset();
			imgPlay.setEnabled(false);

			Toast.makeText(getApplicationContext(),
					"Please wait for downloading audio file...",
					Toast.LENGTH_LONG).show();
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			// Copies the response body in 1 KB chunks to a file under EXTERNAL_PATH, publishing
			// percent, bytes so far and total after each chunk; 5120 of 20480 bytes publishes
			// "25", "5120", "20480".
			int count;
			InputStream input = null;
			OutputStream output = null;
			File audio = null;
			try {
				URL url = new URL(f_url[0]);
				URLConnection conection = url.openConnection();
				conection.connect();
				// this will be useful so that you can show a tipical 0-100%
				// progress bar
				int lenghtOfFile = conection.getContentLength();

				// download the file
				input = new BufferedInputStream(url.openStream(),
						8192);

				audioFileName = General.getFileName(f_url[0]);
				// Output stream
				audio = new File(Environment
						.getExternalStorageDirectory().toString()
						+ "/"
						+ General.EXTERNAL_PATH + "/" + audioFileName);
				output = new FileOutputStream(audio);

				byte data[] = new byte[1024];

				long total = 0;

				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					// After this onProgressUpdate will be called
					// With an unknown length (<= 0) the value is total * 100, which the bar clamps
					// to its max of 100.
					publishProgress("" + (int) (lenghtOfFile > 0 ? (total * 100) / lenghtOfFile : total * 100),
							String.valueOf(total), String.valueOf(lenghtOfFile));

					// writing data to file
					output.write(data, 0, count);
				}

				// flushing output
				output.flush();

				// closing streams
				output.close();
				input.close();

			} catch (Exception e) {
				// A partial file would later be taken for the downloaded audio, so it is removed.
				try {
					if (input != null)
						input.close();
					if (output != null)
						output.close();
				} catch (IOException ignore) {
				}
				if (output != null)
					audio.delete();
				// cancel(false) makes onCancelled run instead of onPostExecute, which gives the
				// controls back and shows the error toast.
				cancel(false);
				return null;
			}
			// The result is unused; onPostExecute rebuilds the path from audioFileName.
			return null;
		}

		/**
		 * Updating progress bar
		 * */
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			progressBar.setProgress(Integer.parseInt(progress[0]));
			// Shows bytes as "done / total", for example "5120 / 20480".
			progressBar.setText(progress[1] + " / " + progress[2]);
		}

		protected void onCancelled() {
			resetAfterFailedLoad();
		}

		/**
		 * After completing background task
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			progressBar.setVisibility(View.GONE);
			// enable HMI
			imgPlay.setEnabled(true);

			Toast.makeText(getApplicationContext(),
					"Audio Downloaded. Now let's get started.",
					Toast.LENGTH_LONG).show();

			// Both branches put a fresh player in place with stopPlaying, then set the downloaded
			// file as its source and prepare it synchronously. The else branch calls
			// validatePlayer first because stopPlaying does nothing when player is null.
			try {
				if (player != null) {
					stopPlaying();
					player.setDataSource(Environment
							.getExternalStorageDirectory().toString()
							+ "/"
							+ General.EXTERNAL_PATH
							+ "/"
							+ audioFileName);
					player.prepare();
					// play() sets paused to false, whatever this flip gives.
					paused = !paused;
					play();
				} else {
					validatePlayer();
					stopPlaying();
					player.setDataSource(Environment
							.getExternalStorageDirectory().toString()
							+ "/"
							+ General.EXTERNAL_PATH
							+ "/"
							+ audioFileName);
					player.prepare();
					paused = !paused;
					play();
				}

			} catch (IllegalArgumentException e) {
			} catch (SecurityException e) {
			} catch (IllegalStateException e) {
			} catch (IOException e) {
				// Only an I/O failure while setting or preparing the file shows a message; the
				// other caught exceptions end without one.
				Toast.makeText(getApplicationContext(),
						"Audio Download Error! Please try again.",
						Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Caches the row's listen button so recycled rows skip that lookup; the other views are still
	 * looked up on each call.
	 */
	private static class ContentViewHolder {
		public ImageButton cmdListen;
	}

	/**
	 * Prepares the streamed source off the main thread while the loading dialog is shown, then
	 * starts playback.
	 */
	class PreparingAudio extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mediaPlayerLoadingBar.show();
		}

		@Override
		protected String doInBackground(String... f_url) {
			try {

				// When the task is already cancelled, the player is left untouched.
				if (!isCancelled()) {
					player.setDataSource(f_url[0]);
					player.prepare();
				}

			} catch (Exception e) {
				mediaPlayerLoadingBar.dismiss();
				// On failure onCancelled runs instead of onPostExecute, and replaces the player
				// with a fresh, unprepared one on the main thread.
				cancel(false);
			}
			return null;
		}

		protected void onProgressUpdate(String... progress) {
		}

		protected void onCancelled() {
			mediaPlayerLoadingBar.dismiss();
			// prepared is cleared so the next play attempt prepares again, and the player is
			// replaced rather than reused.
			prepared = false;
			paused = !paused;
			resetPlayer();
		}

		@Override
		protected void onPostExecute(String file_url) {
			mediaPlayerLoadingBar.dismiss();
			// prepared stays true until loadAudio or a failed preparation clears it, so later play
			// taps only resume.
			prepared = true;
			play();
		}

	}

	class ListenClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// The tag holds the row's AudioURL; loadAudio then plays it from a file, downloads it,
			// or streams it.
			file_url = v.getTag().toString();
			// Resetting this makes play() use the new clip's duration as the seek bar max.
			oneTimeOnly = 0;
			loadAudio();
		}

	}

	class CompletionListener implements OnCompletionListener {

		@Override
		public void onCompletion(MediaPlayer mp) {
			// Returns the button to its play state, so the next tap's flip leads to play again.
			paused = true;
			imgPlay.setImageResource(R.drawable.play);
			imgPlay.setEnabled(true);
		}

	}

	class CancelListener implements DialogInterface.OnCancelListener {

		@Override
		public void onCancel(DialogInterface dialog) {
			// cancel(true) may interrupt doInBackground; onCancelled then dismisses the dialog and
			// replaces the player.
			if (streamingTask != null)
				streamingTask.cancel(true);
		}

	}

	private class ContentAdapter extends ArrayAdapter<Word> {

		private ArrayList<Word> items;

		public ContentAdapter(Context context, int textViewResourceId,
				ArrayList<Word> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;
			ContentViewHolder holder = null;

			// Inflates a row only when none is recycled. The holder lives in the row's tag, and
			// the button's own tag holds the audio URL.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row_content, null);

				holder = new ContentViewHolder();
				holder.cmdListen = (ImageButton) v.findViewById(R.id.cmdListen);
				holder.cmdListen.setOnClickListener(cmdListenOnClick);

				v.setTag(holder);

			} else {
				holder = (ContentViewHolder) v.getTag();
			}

			Word word = items.get(position);
			if (word != null) {
				holder.cmdListen.setTag(word.AudioURL);

				TextView bottomText = (TextView) v.findViewById(R.id.bottomtext);
				bottomText.setText(word.WordStr);

				// check to add audio downloaded icon
				ImageView imgDownloaded = (ImageView) v
						.findViewById(R.id.imgDownloaded);
				// Each row checks external storage for the file named after its URL to decide
				// whether the downloaded icon shows.
				File file = new File(
						Environment.getExternalStorageDirectory().toString()
								+ "/"
								+ General.EXTERNAL_PATH
								+ "/"
								+ General.getFileName(word.AudioURL));
				if (file.exists()) {
					imgDownloaded.setVisibility(View.VISIBLE);
				} else {
					imgDownloaded.setVisibility(View.GONE);
				}
				
				// Both visibility states are set because rows are recycled; without either one, a
				// row would keep the previous item's state.
				if(word.AudioURL.equalsIgnoreCase("_")){
					v.findViewById(R.id.cmdListen).setVisibility(View.GONE);
				} else {
					v.findViewById(R.id.cmdListen).setVisibility(View.VISIBLE);
				}
			}

			return v;
		}
	}

	public void downloadClick(View v) {
		progressBar.setVisibility(View.VISIBLE);
		// Downloads file_url even if the file already exists; onPostExecute then plays it.
		new DownloadFileFromURL().execute(file_url);
	}

	public void playClick(View v) {
		// With streaming on, resuming goes through playStreaming, which prepares first when
		// needed. Without streaming, the first tap loads file_url and later taps resume the
		// player.
		paused = !paused;
		if (General.USING_STREAMING_AUDIO) {
			if (paused) {
				imgPlay.setImageResource(R.drawable.play);
				pause();
			} else {
				playStreaming();
			}
		} else {
			if (paused) {
				imgPlay.setImageResource(R.drawable.play);
				pause();
			} else {
				imgPlay.setImageResource(R.drawable.pause);
				if (isFirstTime) {
					isFirstTime = !isFirstTime;
					loadFirstAudio();
				} else {
					play();
				}
			}
		}
	}

	private void loadFirstAudio() {
		audioFileName = General.getFileName(file_url);
		File file = new File(
				Environment.getExternalStorageDirectory().toString() + "/"
						+ General.EXTERNAL_PATH + "/" + audioFileName);

		// With streaming on, this does nothing.
		if (!General.USING_STREAMING_AUDIO) {
			// Plays the stored file when it exists; otherwise it downloads the file and
			// onPostExecute plays it.
			if (file.exists() || file.isFile()) {
				progressBar.setVisibility(View.GONE);
				try {
					stopPlaying();
					player.setDataSource(Environment
							.getExternalStorageDirectory().toString()
							+ "/"
							+ General.EXTERNAL_PATH
							+ "/"
							+ audioFileName);
					player.prepare();
					player.start();
				} catch (IOException e) {
					resetAfterFailedLoad();
				}

			} else {
				progressBar.setVisibility(View.VISIBLE);
				imgPlay.setEnabled(false);
				new DownloadFileFromURL().execute(file_url);
			}
		}
	}

	/**
	 * Nothing plays after a failed download or first load, so the play button is given back and
	 * its next tap starts the first load over.
	 */
	private void resetAfterFailedLoad() {
		progressBar.setVisibility(View.GONE);
		imgPlay.setEnabled(true);
		imgPlay.setImageResource(R.drawable.play);
		paused = true;
		isFirstTime = true;
		Toast.makeText(getApplicationContext(),
				"Audio Download Error! Please try again.",
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Recreates whichever of the player and the views is null. A player made here loops, unlike
	 * those built elsewhere.
	 */
	private void validatePlayer() {
		if (player == null) {
			player = new MediaPlayer();
			player.setLooping(true);

			if (General.USING_STREAMING_AUDIO)
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}
		if (progressBar == null) {
			progressBar = (TextProgressBar) findViewById(R.id.progressBar1);
		}
		if (seekBar == null) {
			seekBar = (SeekBar) findViewById(R.id.seekBar1);
		}

		if (imgPlay == null) {
			imgPlay = (ImageButton) findViewById(R.id.imgPlay);
		}
	}

	private void loadAudio() {
		// Replaces the player first so that setDataSource is called on an idle one.
		stopPlaying();
		seekBar.setEnabled(false);

		audioFileName = General.getFileName(file_url);
		File file = new File(
				Environment.getExternalStorageDirectory().toString() + "/"
						+ General.EXTERNAL_PATH + "/" + audioFileName);

		if (General.USING_STREAMING_AUDIO) {
			
			// hide progress bar if audio is streaming
			progressBar.setVisibility(View.GONE);

			try {

				// Clearing prepared makes playStreaming always prepare the newly chosen URL.
				prepared = false;
				playStreaming();

			} catch (Exception e) {

			}

		} else {
			if (file.exists() || file.isFile()) {
				progressBar.setVisibility(View.GONE);
				try {
					player.setDataSource(Environment
							.getExternalStorageDirectory().toString()
							+ "/"
							+ General.EXTERNAL_PATH
							+ "/"
							+ audioFileName);
					player.prepare();

					// play() sets paused to false in any case.
					paused = !paused;
					play();

				} catch (IOException e) {
				} catch (IllegalStateException e) {
				}

			} else {
				progressBar.setVisibility(View.VISIBLE);
				imgPlay.setEnabled(false);
				new DownloadFileFromURL().execute(file_url);
			}
		}
	}

	/**
	 * Unlike stopPlaying, this creates a player even when none exists, and it sets no completion
	 * listener.
	 */
	private void resetPlayer() {
		if (player != null)
			player.release();
		player = new MediaPlayer();
		player.setLooping(false);

		if (General.USING_STREAMING_AUDIO)
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	private void playStreaming() {
		if (prepared) {
			play();
		} else {
			streamingTask = new PreparingAudio();
			streamingTask.execute(file_url);
		}
	}

	private void play() {
		// Playing always leaves the toggle unpaused, whichever path started it.
		paused = false;
		imgPlay.setImageResource(R.drawable.pause);

		validatePlayer();
		player.start();

		// A 90 s clip gives finalTime 90000, which becomes the seek bar max on the first play
		// after a row tap.
		finalTime = player.getDuration();
		startTime = player.getCurrentPosition();

		if (oneTimeOnly == 0) {
			seekBar.setMax((int) finalTime);

			seekBar.setOnSeekBarChangeListener(new SeekChangeListener());

			oneTimeOnly = 1;
		}
		seekBar.setEnabled(true);

		seekBar.setProgress((int) startTime);
		myHandler.postDelayed(UpdateAudioTime, 100);
	}

	private void pause() {
		player.pause();
	}

	class UpdateTimeRunnable implements Runnable {

		@Override
		public void run() {
			if (player != null) {
				startTime = player.getCurrentPosition();
				seekBar.setProgress((int) startTime);
				myHandler.postDelayed(this, 100);
			}
		}

	}

	// handler to change seekBarTime
	private Handler myHandler = new Handler();

	class SeekChangeListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Updates made in code by UpdateTimeRunnable also reach this callback, with fromUser
			// false, and are ignored; only the user's drags seek.
			if (player != null && fromUser) {
				player.seekTo(progress);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

	}

	class AdBannerListener extends AdListener {
		@Override
		public void onAdLoaded() {
			adView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			adView.setVisibility(View.GONE);
		}
	}

	public void goMainClick(View v) {
		// Finishing this activity keeps Back from returning to it.
		Intent intent = new Intent(WordPlayActivity.this,
				MainActivity.class);

		startActivity(intent);
		finish();
	}
	
	public void clear_click(View v) {
		// setText("") already fires SearchTextWatcher, which loads the whole list; the next line
		// loads it again.
		txtSearch.setText("");
		loadData(false);
	}

	class SearchTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Filters again after every edit by building a new adapter.
			loadData(true);
		}

	}

}
