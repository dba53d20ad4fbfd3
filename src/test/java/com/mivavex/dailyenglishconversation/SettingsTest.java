/*
 * Opens the settings screen from the home menu and checks both rows. Deleting the cache is
 * confirmed through a dialog, which removes a file placed in external storage and resets the size
 * shown. Tapping the streaming row switches it off and updates its title and description. The
 * choice must also survive a new start of the home screen.
 */
package com.mivavex.dailyenglishconversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends AppTest {
	/**
	 * Reads the text of the view with the given id inside the list row at position.
	 */
	private String text(ListView list, int position, int id) {
		return text(row(list, position), id);
	}

	@Test
	public void settingsDeleteTheCacheAndToggleStreamingAcrossRestarts() throws Exception {
		MainActivity home = home();
		// Writes 1500 zero bytes, which the first row shows as "1.5 kB".
		Files.write(external("w_apple.mp3").toPath(), new byte[1500]);
		// Position 11 of the home menu is the entry that opens Settings.
		list(home).performItemClick(null, 11, 0);
		Settings settings = follow(home, Settings.class);
		ListView list = (ListView) settings.findViewById(R.id.lstSettings);
		assertEquals("Cache Size: 1.5 kB", text(list, 0, R.id.txtDesc));

		list.performItemClick(null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure to delete cached data?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs any work the click posted to the main thread, so the file and the refreshed row are
		// checked only after it has run.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(external("w_apple.mp3").exists());
		assertEquals("Cache Size: 0 B", text(list, 0, R.id.txtDesc));

		assertEquals("Audio Streaming ENABLED", text(list, 1, R.id.txtTitle));
		list.performItemClick(null, 1, 0);
		assertEquals("Audio Streaming DISABLED", text(list, 1, R.id.txtTitle));
		assertEquals("Tap to enable audio streaming. Download audio for the first time and you'll be able to listen offline in the future.", text(list, 1, R.id.txtDesc));
		// Setting the static flag back to true means the check after home() passes only if
		// starting again restores the disabled choice from where it was saved.
		General.USING_STREAMING_AUDIO = true;
		home();
		assertFalse(General.USING_STREAMING_AUDIO);
	}
}
