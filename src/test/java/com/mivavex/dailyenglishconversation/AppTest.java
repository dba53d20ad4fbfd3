/*
 * Base for the Robolectric screen tests. resetState runs before each test, and a test that needs
 * network files calls serve, which stopServer closes afterwards. Tests usually chain home, a row
 * tap and follow to move through screens the way the app starts them, or use open to start a
 * screen with chosen extras. waitFor pumps the main looper for results posted from background
 * threads, and the view helpers read rows, texts and drawable ids for the asserts.
 */
package com.mivavex.dailyenglishconversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

/**
 * Shared set-up: streaming on, every media source playable, the last MediaPlayer created kept in
 * player, and a loopback server on the app's port serving stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Null unless the test called serve, which stopServer checks.
	 */
	private HttpServer server;
	protected MediaPlayer player;

	@Before
	public void resetState() {
		General.USING_STREAMING_AUDIO = true;
		// MediaInfo(1000, 0) gives every source a 1000 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Each new MediaPlayer overwrites player, so player always points at the latest one.
		ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
	}

	@After
	public void stopServer() {
		if (server != null) {
			// A delay of 0 stops the server without waiting for open exchanges.
			server.stop(0);
		}
	}

	/** Serves stubs/server on loopback at R.string.url_xml's port; adsXml, when given, replaces ads.xml. */
	protected void serve(String adsXml) throws Exception {
		// Only the port is taken from url_xml, so the app's requests land on this loopback server.
		int port = new URL(RuntimeEnvironment.getApplication().getString(R.string.url_xml)).getPort();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// The request path is resolved under stubs/server in the working directory: "/ads.xml"
			// maps to stubs/server/ads.xml.
			File file = new File("stubs/server" + path);
			// The override applies only to "/ads.xml"; any path without a file yields a null body.
			byte[] body = adsXml != null && path.equals("/ads.xml") ? adsXml.getBytes()
					: file.isFile() ? Files.readAllBytes(file.toPath()) : null;
			// A null body answers 404 with length -1, which the HttpServer API treats as no body.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
	}

	protected MainActivity home() {
		// setup takes the activity through create, start and resume to a visible screen.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Starts the screen that from asked for last, checking that it is of the given class. */
	protected <T extends Activity> T follow(Activity from, Class<T> screen) {
		// getNextStartedActivity removes the intent it returns, so each call sees the next started
		// one.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	protected <T extends Activity> T open(Class<T> screen, Intent intent) {
		// The class name fills in the component so the intent targets the screen; its extras reach
		// onCreate unchanged.
		return Robolectric.buildActivity(screen, intent.setClassName("com.mivavex.dailyenglishconversation", screen.getName())).setup().get();
	}

	/** Runs the main looper until the condition holds, for work done on background threads. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of 10 ms, about 5 s, each idling the main looper so posted work runs;
		// the final assert fails the test if the condition never held.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Taps play while no stream can be prepared, then again once it can, until url plays. */
	protected void playFailsThenPlaysOnTheNextTap(Activity screen, String url) throws InterruptedException {
		boolean[] reachable = {false};
		// A one-element array lets the lambda see the later switch; while false, no source has
		// media info, so preparing fails.
		ShadowMediaPlayer.setMediaInfoProvider(source -> reachable[0] ? new ShadowMediaPlayer.MediaInfo(1000, 0) : null);
		// AsyncTask work runs on the calling thread, so the first tap's background step ends
		// before the looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		View play = screen.findViewById(R.id.imgPlay);
		play.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(player.isPlaying());
		reachable[0] = true;
		play.performClick();
		// The second tap must prepare again, this time successfully, and play url.
		waitFor(() -> playing(url));
	}

	protected static File external(String name) {
		// Resolves name inside General.EXTERNAL_PATH on the emulated external storage.
		return new File(Environment.getExternalStorageDirectory(), General.EXTERNAL_PATH + "/" + name);
	}

	protected static int imageOf(ImageView view) {
		// Returns the resource id the drawable was created from, to compare with R.drawable
		// constants.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	protected boolean playing(String url) {
		// Compares the data source, not the player object, so it holds for whichever player the
		// screen created last.
		return player != null && player.isPlaying() && shadowOf(player).getDataSource().equals(DataSource.toDataSource(url));
	}

	protected static View row(ListView list, int position) {
		// Passing no convertView makes the adapter build a fresh row for position, whatever the
		// ListView has laid out.
		return list.getAdapter().getView(position, null, list);
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static ListView list(Activity screen) {
		return (ListView) screen.findViewById(R.id.lstList);
	}
}
