/*
 * Shows one lesson's conversation text and plays its audio at normal or slow speed, with a seek
 * bar, bookmark toggle, share action and banner ad. onCreate reads the LessonID extra, then
 * loadData fills the text and either prepares a saved file, starts a DownloadFileFromURL task, or
 * builds a PreparingAudio task when streaming is on. The shared MediaPlayer, file_url and the
 * paused, prepared and playingNormal flags are read and written by the click handlers, both async
 * tasks and the position runnable. play() is the only place that starts the player, and it arms
 * the 100 ms seek bar poll through myHandler.
 */
package com.mivavex.dailyenglishconversation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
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

public class ViewDetail extends Activity {
	
	private AdView adView;
	/**
	 * Play button toggle state; playClick flips it first and then acts on the new value.
	 */
	private boolean paused;
	private ImageButton imgPlay;
	private ImageButton imgFavor;
	private TextView txtContent;
	private TextProgressBar progressBar;
	private ImageButton imgDownload;
	private SeekBar seekBar;
	/**
	 * Static, so the current audio URL is shared by every instance of this activity; loadData sets
	 * the normal URL and the speed handlers swap it.
	 */
	private static String file_url = "";
	private String audioFileName;
    public static final int progress_bar_type = 0;
    private Lesson lesson;
    /**
     * True selects the normal URL and the root folder under EXTERNAL_PATH; false selects the slow
     * URL and the slow100 subfolder.
     */
    private boolean playingNormal;
    private MediaPlayer player;
    private Runnable UpdateAudioTime = new UpdateAudioTimeRunnable();
    private double finalTime = 0;
	private Handler myHandler = new Handler();
	/**
	 * 0 until play() has set the seek range for the current track; loadAudio sets it back to 0.
	 */
	private int oneTimeOnly = 0;
	/**
	 * Used in streaming mode: true once PreparingAudio finishes, so playStreaming can start the
	 * player without preparing again.
	 */
	private boolean prepared = false;
	private ProgressDialog mediaPlayerLoadingBar;
	private double startTime = 0;
	/**
	 * Held so cancelling the loading dialog can cancel the streaming task.
	 */
	private AsyncTask<String, String, String> streamingTask;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_view_detail);

		try {
	           // Forces the AsyncTask class to load here on the main thread; any failure is
	           // ignored.
	           Class.forName("android.os.AsyncTask");
	        } catch(Throwable ignore) {
	            // ignored
	        }
		General.createDBHelper(this);
		
		playingNormal = true;
		
		imgFavor = (ImageButton) findViewById(R.id.imgFavorite);
		// The bookmark flag comes back as a string where "1" marks a favorite; the button's tag
		// keeps that state for favorite_click.
		if (General.dbHelper.getBookmarkStatus(getIntent().getExtras().getInt("LessonID")).equalsIgnoreCase("1")) {
			imgFavor.setTag("1");
			imgFavor.setImageResource(R.drawable.favorite);
		} else {
			imgFavor.setTag("0");
			imgFavor.setImageResource(R.drawable.infavorite);
		}
		txtContent = (TextView) findViewById(R.id.txtContent);
		progressBar = (TextProgressBar) findViewById(R.id.progressBar1);
		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		imgPlay = (ImageButton) findViewById(R.id.imgPlay);
		imgDownload = (ImageButton) findViewById(R.id.imgDownload);
		// In streaming mode audio is read from the URL, so the download button is hidden.
		if (General.USING_STREAMING_AUDIO) {
			imgDownload.setVisibility(ImageButton.GONE);
		} else {
			imgDownload.setVisibility(ImageButton.VISIBLE);
		}
		
		paused = true;
		prepared = false;
		
		progressBar.setMax(100);
		progressBar.setIndeterminate(false);
		
		// Created before loadData, which may set a data source on it at once; looping makes a
		// track repeat until paused.
		player = new MediaPlayer();
		player.setLooping(true);
		if (General.USING_STREAMING_AUDIO) {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}
				
		loadData();
		loadAd();
		
		// PreparingAudio shows this dialog only when a task is executed, which happens later from
		// playStreaming.
		mediaPlayerLoadingBar = new ProgressDialog(this);
		mediaPlayerLoadingBar.setCancelable(true);
		mediaPlayerLoadingBar.setMessage("Loading Audio. Please wait...");
		mediaPlayerLoadingBar.setOnCancelListener(new MediaLoadingCancelListener());
		
	}
	
	private void loadAd() {
		LinearLayout adViewContainer = (LinearLayout) findViewById(R.id.adViewContainer);
		
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.setAdListener(new AdViewListener());
		adView.setVisibility(AdView.VISIBLE);
		adViewContainer.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
		if ((player != null) && (player.isPlaying())) {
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
		if (player!=null) {
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
			player = null;
		}
		         
	}
	
	protected void onStop() {
		super.onStop(); 
		// Stops the 100 ms seek bar updates while the activity is not visible; onResume posts them
		// again if audio is playing.
		myHandler.removeCallbacks(UpdateAudioTime);
	}

	    
    @Override
	public void onPause() {	         
    	super.onPause(); 
	}

	/**
	 * Downloads the current file_url again into the folder for the speed in playingNormal.
	 */
	public void downloadClick(View v) {
		progressBar.setVisibility(ProgressBar.VISIBLE);
		new DownloadFileFromURL().execute(file_url);
	}	
	
	/**
	 * Also called with null by the speed handlers, since the view is not used. In streaming mode
	 * the pause icon is set later by play(), after preparation if one is needed.
	 */
	public void playClick(View v) {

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
				play();
			}
		}
		
	}
	
	/**
	 * The tag set in onCreate holds the current state; each tap flips the icon, the tag and the
	 * stored bookmark for the intent's LessonID.
	 */
	public void favorite_click(View v) {
		if (v.getTag().toString().equalsIgnoreCase("1")) {
			((ImageButton)v).setImageResource(R.drawable.infavorite); 
			v.setTag("0");
			General.dbHelper.bookmark(getIntent().getExtras().getInt("LessonID"), false);
		} else {
			((ImageButton) v).setImageResource(R.drawable.favorite);
			v.setTag("1");
			General.dbHelper.bookmark(getIntent().getExtras().getInt("LessonID"), true);
		}
	}

	/**
	 * Releases the player and leaves a fresh idle one with the same looping and stream settings,
	 * so setDataSource can be called next.
	 */
	private void stopPlaying() {
		// When player is null nothing is created, so onPostExecute calls validatePlayer before
		// this.
		if(player!=null) {
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
			player = new MediaPlayer();
			player.setLooping(true);
			if (General.USING_STREAMING_AUDIO) {
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			}
		}
	}
	
	/**
	 * Switches to the track in file_url at the speed in playingNormal: a fresh player, the seek
	 * bar disabled until play() enables it, then streaming, playing the saved file, or downloading
	 * it.
	 */
	private void loadAudio() {
		stopPlaying();
		oneTimeOnly = 0;
		seekBar.setEnabled(false);
		audioFileName = General.getFileName(file_url);
		File audio;
		if (playingNormal) {
			audio = new File(Environment.getExternalStorageDirectory().toString() + "/" + General.EXTERNAL_PATH + "/" + audioFileName);

		} else {
			audio = new File(Environment.getExternalStorageDirectory().toString() + "/" + General.EXTERNAL_PATH + "/slow100/" + audioFileName);
		}
		if (General.USING_STREAMING_AUDIO) {
			progressBar.setVisibility(ProgressBar.GONE);
			try {
				// Clearing prepared makes playStreaming run a new PreparingAudio on the new URL
				// instead of starting the old track.
				prepared = false;
				playStreaming();	
			} catch (Exception e) {
		 	}
		} else {
			if ((audio.exists()) || (audio.isFile())) {
				progressBar.setVisibility(ProgressBar.GONE);
				try {
					// A saved file is prepared synchronously on the main thread and started right
					// away.
					if (playingNormal) {
						player.setDataSource(Environment.getExternalStorageDirectory().toString() + "/" + General.EXTERNAL_PATH+ "/" + audioFileName);
					} else {
						player.setDataSource(Environment.getExternalStorageDirectory().toString() + "/" + General.EXTERNAL_PATH+ "/slow100/" + audioFileName);	
					}				
					player.prepare();
					paused = !paused;
					play();
	
				} catch (IOException e) {
					Toast.makeText(getApplicationContext(), "Audio Download Error! Please try again.", Toast.LENGTH_LONG).show();
			 	}
			} else {
				// No saved copy, so the file is fetched; the play button stays disabled until the
				// download ends.
				progressBar.setVisibility(ProgressBar.VISIBLE);
				imgPlay.setEnabled(false);
				new DownloadFileFromURL().execute(file_url);
			}
		}		
	}
	/**
	 * If normal speed is already selected, this only resumes a stopped player through playClick;
	 * otherwise it loads the normal URL.
	 */
	public void playClick_Normal(View v) {
		if (lesson!=null) {
			if (!playingNormal) {
				playingNormal = true;
				file_url = lesson.NormalAudioURL;
				loadAudio();
			} else {
				if ((player!=null) && (!player.isPlaying())) {
					playClick(null);
				}
			}
		}
	}

	/**
	 * Same as playClick_Normal with the slow URL and the slow100 folder.
	 */
	public void playClick_Slow(View v) {
		if (lesson!=null) {
			if (playingNormal) {
				playingNormal = false;
				file_url = lesson.SlowAudioURL;
				loadAudio();
			} else {
				if ((player!=null) && (!player.isPlaying())) {
					playClick(null);
				}
			}
		}
	}
	
	
	/**
	 * Bolds each line's speaker label: text before the first colon goes in b tags, the rest
	 * follows, and each line ends with br. For example "A: Hi" becomes "<b>A</b>: Hi<br>". Every
	 * line must contain a colon; for one without, indexOf returns -1 and substring throws.
	 */
	private String processContent(String pText) {
		String tmp = "";
		String newContent = "";
		String[] lines = pText.split("\\r?\\n");
		for (String line : lines) {
			tmp = line.substring(0, line.indexOf(':'));
			tmp = "<b>" + tmp + "</b>";
			newContent += tmp + ":";
			newContent += line.substring(line.indexOf(':') + 1) + "<br>";
		}
		return newContent;
	}
	
	/**
	 * Reads the lesson row and conversation file for the intent's LessonID, then readies
	 * normal-speed audio.
	 */
	private void loadData() {

		
		
		lesson = General.dbHelper.getLessonDetail(getIntent().getExtras().getInt("LessonID"));
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText(lesson.Title);
				
		txtContent.setText(Html.fromHtml(processContent(General.readContentFile(this, "conversations/" + General.toFileName(getIntent().getExtras().getInt("LessonID"))))));
		
		seekBar.setEnabled(false);
	          	
		file_url = lesson.NormalAudioURL;
        
        audioFileName = General.getFileName(file_url);
		File audio = new File(Environment.getExternalStorageDirectory().toString() + "/" + General.EXTERNAL_PATH + "/" + audioFileName);
		if (General.USING_STREAMING_AUDIO) {
			progressBar.setVisibility(ProgressBar.GONE);
			try {
				// Only built here, not executed; playStreaming creates and runs a new
				// PreparingAudio on the first tap.
				streamingTask = new PreparingAudio();
			} catch (Exception e) {
			}
		
		} else {
			// A saved file is prepared now but not started; playback waits for the play button.
			if ((audio.exists()) || (audio.isFile())) {
				progressBar.setVisibility(ProgressBar.GONE);
				try {
					player.setDataSource(Environment.getExternalStorageDirectory().toString() + "/" + General.EXTERNAL_PATH
								       + "/" + audioFileName);
					player.prepare();
				} catch (IOException e) {
					Toast.makeText(getApplicationContext(), "Audio Download Error! Please try again.", Toast.LENGTH_LONG).show();
			 	}
				
			} else {
				// No saved copy, so the download starts at once and the play button stays disabled
				// until it ends.
				imgPlay.setEnabled(false);
				new DownloadFileFromURL().execute(file_url);
			}
		}
	}
	
	/**
	 * Rebuilds whichever of the player and the three views is null; onDestroy sets both seekBar
	 * and player to null.
	 */
	private void validatePlayer() {
		if (player==null) {
			player = new MediaPlayer();
			player.setLooping(true);
			if (General.USING_STREAMING_AUDIO) {
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			}
		}
		if (progressBar == null) {
			progressBar = (TextProgressBar) findViewById(R.id.progressBar1);
		}
		if (seekBar==null) {
			seekBar = (SeekBar) findViewById(R.id.seekBar1);
		}
		if (imgPlay == null) {
			imgPlay = (ImageButton) findViewById(R.id.imgPlay);		
		}
	}
	
	/**
	 * Unlike stopPlaying, this always leaves a new player even when the old one was null, and does
	 * not stop it first.
	 */
	private void resetPlayer() {
		if (player != null) {
			player.release();
		}
		player = new MediaPlayer();
		player.setLooping(true);
		if (General.USING_STREAMING_AUDIO) {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}		
	}
	
	/**
	 * A prepared player is started directly; otherwise a new PreparingAudio prepares file_url off
	 * the main thread and calls play() when done.
	 */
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
		
		// Duration and position are in milliseconds, so the seek bar's range and progress are
		// milliseconds and SeekListener passes progress straight to seekTo.
		finalTime = player.getDuration();
		startTime = player.getCurrentPosition();
		 
		// The max and listener are set on the first play of each track. loadAudio clears
		// oneTimeOnly when the speed changes, so the new track's duration becomes the seek range.
		if (oneTimeOnly == 0) {
			seekBar.setMax((int) finalTime);
			seekBar.setOnSeekBarChangeListener(new SeekListener());
			oneTimeOnly = 1;
		}
		seekBar.setEnabled(true);
		seekBar.setProgress((int)startTime);
		// Starts the position poll that UpdateAudioTimeRunnable keeps rescheduling.
		myHandler.postDelayed(UpdateAudioTime, 100);
	}
	
	/**
	 * Only pauses the player; paused and the play icon are set by playClick.
	 */
	private void pause() {
		player.pause();
	}

	public void goMainClick(View v) {
		startActivity(new Intent(this, MainActivity.class));
		// Finishing after starting MainActivity means Back does not return to this lesson.
		finish();
	}

	public void share_click(View v) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.mivavex.dailyenglishconversation");
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Improve your English Conversation ability on Android with this powerful app from Sample Studio");
				
		startActivity(Intent.createChooser(sharingIntent, "Share with your friends"));		
	}
	/**
	 * Background Async Task to download file
	 * */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {
		
		/**
		 * Before starting background thread
		 * */
		@Override
		protected void onPreExecute() {
			// Controls stay disabled while the file downloads; onPostExecute enables them again,
			// onCancelled only the download button.
			super.onPreExecute();
			seekBar.setEnabled(false);
			imgDownload.setEnabled(false);
			player.reset();
			imgPlay.setEnabled(false);
			Toast.makeText(getApplicationContext(), "Please wait for downloading audio file...", Toast.LENGTH_LONG).show();
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			InputStream input = null;
			OutputStream output = null;
			File audio = null;
			try {
				int count;
				URL url = new URL(f_url[0]);
				URLConnection conection = url.openConnection();
				conection.connect();
				// getting file length
				int lenghtOfFile = conection.getContentLength();

				// input stream to read file - with 8k buffer
				input = new BufferedInputStream(url.openStream(), 8192);
				// Written on the background thread and read again by onPostExecute to build the
				// path it prepares.
				audioFileName = General.getFileName(f_url[0]);
				
				// Output stream to write file
				if (playingNormal) {
					audio = new File(Environment.getExternalStorageDirectory().toString() + "/" + General.EXTERNAL_PATH + "/" + audioFileName);
				} else {
					audio = new File(Environment.getExternalStorageDirectory().toString() + "/" + General.EXTERNAL_PATH + "/slow100/" + audioFileName);
				}
				output = new FileOutputStream(audio);
				byte data[] = new byte[1024];

				long total = 0;
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					// After this onProgressUpdate will be called
					if (lenghtOfFile>0) {
						// Values go as strings: percent, bytes so far, total. For 512000 of
						// 1024000 bytes the percent is 50; the long total keeps total*100 from
						// overflowing.
						publishProgress("" + (int) ((total * 100) / lenghtOfFile), "" + total, "" + lenghtOfFile);
					} else {
						// With an unknown length (-1) the byte count times 100 is sent, so a bar
						// with max 100 shows full after the first bytes.
						publishProgress("" + (int) (total * 100), "" + total, "" + lenghtOfFile);
					}

					// writing data to file
					output.write(data, 0, count);
				}

				// flushing output
				output.flush();

				// closing streams
				output.close();
				input.close();

			} catch (Exception e) {
				// A partial file would pass loadAudio's exists check and never be fetched again, so
				// it is removed.
				try {
					if (input != null) {
						input.close();
					}
					if (output != null) {
						output.close();
					}
				} catch (IOException ignore) {
				}
				if (output != null) {
					audio.delete();
				}
				// Cancelling makes onCancelled run instead of onPostExecute, so no playback is
				// attempted.
				cancel(false);
			}

			return null;
		}

		/**
		 * Updating progress bar
		 * */
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			progressBar.setProgress(Integer.parseInt(progress[0]));
			// Shows bytes so far over the total, which reads -1 when the server gave no length.
			progressBar.setText(progress[1] + " / " + progress[2]);
		}

		@Override
		protected void onCancelled() {
			imgDownload.setEnabled(true);
			Toast.makeText(getApplicationContext(), "Audio Download Error! Please try again.", Toast.LENGTH_LONG).show();
		}
		
		@Override
		protected void onPostExecute(String file_url) {
			progressBar.setVisibility(ProgressBar.GONE);
			imgPlay.setEnabled(true);
			imgDownload.setEnabled(true);
			Toast.makeText(getApplicationContext(), "Audio Downloaded", Toast.LENGTH_LONG).show();
			try {
				if (player!=null) {
					stopPlaying();
					if (playingNormal) {
						player.setDataSource(Environment.getExternalStorageDirectory().toString() + "/" + General.EXTERNAL_PATH + "/" + audioFileName);
					} else {
						player.setDataSource(Environment.getExternalStorageDirectory().toString() + "/" + General.EXTERNAL_PATH + "/slow100/" + audioFileName);
					}
					player.prepare();
					paused = !paused;
					play();
				} else {
					validatePlayer();
					stopPlaying();
					if (playingNormal) {
						player.setDataSource(Environment.getExternalStorageDirectory().toString() + "/" + General.EXTERNAL_PATH + "/" + audioFileName);
					} else {
						player.setDataSource(Environment.getExternalStorageDirectory().toString() + "/" + General.EXTERNAL_PATH + "/slow100/" + audioFileName);
					}
					player.prepare();
					paused = !paused;
					play();
				}
			} catch (IllegalArgumentException e) {
			 	imgDownload.setEnabled(true);
			} catch (SecurityException e) {
			 	imgDownload.setEnabled(true);
			} catch (IllegalStateException e) {
			 	imgDownload.setEnabled(true);
			} catch (IOException e) {
			 	imgDownload.setEnabled(true);
			 	Toast.makeText(getApplicationContext(), "Audio Download Error! Please try again.", Toast.LENGTH_LONG).show();
			}
		}

	}
	
	class AdViewListener extends AdListener {
		@Override
		public void onAdLoaded() {
			// The banner shows only once an ad has loaded and is hidden when loading fails.
			adView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			adView.setVisibility(View.GONE);
		}
		
	}
	
	class SeekListener implements OnSeekBarChangeListener {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
			
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Only user drags seek; progress set by the poll has fromUser false, so it does not
			// feed back into seekTo.
			if((player!=null) && (fromUser)) {
				player.seekTo(progress);
			}
		}
	}
	class UpdateAudioTimeRunnable implements Runnable {
		/**
		 * Reschedules itself every 100 ms while player is non-null, keeping the seek bar at the
		 * play position, paused or not; onStop removes it.
		 */
		public void run() {
				if (player!=null) {
					startTime = player.getCurrentPosition();
					
					seekBar.setProgress((int)startTime);
					myHandler.postDelayed(this, 100);
				}
	     }
	   }
	class MediaLoadingCancelListener implements DialogInterface.OnCancelListener  {
	      @Override
		  public void onCancel(DialogInterface dialog) {
		    // Cancelling the task makes onCancelled run, which resets the player, instead of
		    // onPostExecute starting it.
		    if (streamingTask!=null) {
			   streamingTask.cancel(true);
		    }
		  }
    }	
	 /**
	  * Prepares the shared player from a URL on a background thread while the loading dialog is
	  * shown; success sets prepared and calls play(), while cancelling or failure leaves prepared
	  * false and a new player.
	  */
	 class PreparingAudio extends AsyncTask<String, String, String> {
		 
		/**
		 * Before starting background thread
		 * Show Progress Bar Dialog
		 * */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mediaPlayerLoadingBar.show();			
			}

			/**
			 * Preparing the player in background thread
			 * */
			@Override
  			protected String doInBackground(String ... f_url) {		
				try  {	
					// A task already cancelled from the dialog skips setting the data source.
					if (!isCancelled()) {
						player.setDataSource(f_url[0]);
						player.prepare();
					}
				} catch (Exception e) {
					mediaPlayerLoadingBar.dismiss();
					// onCancelled then runs instead of onPostExecute, so the failed player is
					// released and replaced on the main thread and the next play prepares again.
					cancel(false);
				}	
			return null;
			}

			protected void onProgressUpdate(String... progress) {
							
			}
			
			@Override
			protected void onCancelled() {	
				mediaPlayerLoadingBar.dismiss();
				prepared = false;
				// Undoes the flip playClick made before playStreaming, so the next tap tries to
				// play again.
				paused = !paused;
				resetPlayer();
			}
			
			@Override
			protected void onPostExecute(String file_url) {
				mediaPlayerLoadingBar.dismiss();
				// Set before play() so later taps start this player without preparing again.
				prepared = true;
				play();
			}
		 
	    } 
}
