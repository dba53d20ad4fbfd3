/*
 * Plain JUnit checks of General's helpers: zero-padded text file names, the last URL path segment,
 * byte counts in SI and binary units, and the total size of a folder tree.
 */
package com.mivavex.dailyenglishconversation;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GeneralTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void fileNames() {
		assertEquals("05.txt", General.toFileName(5));
		assertEquals("12.txt", General.toFileName(12));
		assertEquals("c01_slow.mp3", General.getFileName("http://localhost:8765/audio/c01_slow.mp3"));
		// A string with no slash comes back unchanged.
		assertEquals("_", General.getFileName("_"));
	}

	@Test
	public void sizes() throws Exception {
		// Pinned so the decimal separator is a point.
		Locale.setDefault(Locale.US);
		assertEquals("999 B", General.humanReadableByteCount(999, true));
		assertEquals("1.5 kB", General.humanReadableByteCount(1500, true));
		// 1536 / 1024 = 1.5 KiB while 1500 / 1000 = 1.5 kB; 999 stays below the first step and
		// prints in bytes.
		assertEquals("1.5 KiB", General.humanReadableByteCount(1536, false));

		File nested = folder.newFolder("cache", "slow100");
		Files.write(new File(nested.getParentFile(), "a.mp3").toPath(), new byte[100]);
		Files.write(new File(nested, "b.mp3").toPath(), new byte[50]);
		// 100 bytes at the top plus 50 in the nested folder give 150; a folder that does not exist
		// counts as 0.
		assertEquals(150, General.dirSize(nested.getParentFile()));
		assertEquals(0, General.dirSize(new File(folder.getRoot(), "missing")));
	}
}
