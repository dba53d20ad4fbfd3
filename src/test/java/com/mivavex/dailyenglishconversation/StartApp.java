/*
 * Builds MainActivity through its full lifecycle and prints each adapter row's text and desc. It
 * then draws the window's decor view into an ARGB_8888 bitmap of the same size. NATIVE graphics
 * mode makes that drawing produce real pixels.
 */
package com.mivavex.dailyenglishconversation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: launches MainActivity in Robolectric, prints its menu rows and saves
 * the home screen to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) home.findViewById(R.id.lstList);
		for (int i = 0; i < list.getCount(); i++) {
			MyMenuItem item = (MyMenuItem) list.getItemAtPosition(i);
			System.out.println(item.text + " - " + item.desc);
		}
		View screen = home.getWindow().getDecorView();
		// Relies on setup() having given the decor view a size, since createBitmap rejects a width
		// or height of zero.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// FileOutputStream throws if the target folder does not exist.
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
