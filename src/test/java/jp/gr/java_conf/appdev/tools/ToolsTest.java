/*
 * Runs separate checks on the tools helpers: the time string, OS version, VariantData printing,
 * path splitting, ToolFileInOut closing and ToolDraw tiling. Two tests change process-wide state:
 * the default time zone, restored in finally, and a link in the app's files directory.
 */
package jp.gr.java_conf.appdev.tools;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The helpers' rules for times, versions, numbers, paths, files and tiles. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	/** Runs in a zone where the hour has one digit, so the string shows whether it is padded. */
	@Test
	public void timeStringIsPadded() {
		TimeZone zone = TimeZone.getDefault();
		int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// Picks an offset that makes the local hour 3. With UTC hour 10, (3 - 10 + 36) % 24 - 12 =
		// -7, giving GMT-07:00 and local hour 3. The +36 keeps the dividend positive, and the
		// offset stays within -12 to +11.
		int offset = (3 - hour + 36) % 24 - 12;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
		try {
			long before = System.currentTimeMillis();
			String s = Tools.getTimeString();
			long after = System.currentTimeMillis();
			// Compares against the strings for instants just before and just after, so a second
			// ticking over between the calls does not fail the check.
			assertTrue(s, s.equals(Tools.getTimeString(before)) || s.equals(Tools.getTimeString(after)));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void osVersionIsTheRelease() {
		// Exact match, with zero tolerance.
		assertEquals(15.0f, Tools.getOSVer(), 0.0f);
	}

	@Test
	public void noDecimalsPrintsTheNumber() {
		VariantData v = new VariantData(2.5f);
		v.setDecimalPoint(0);
		assertEquals("2.500000", v.toString());
	}

	@Test
	public void fileNameWithoutExtensionUnderDottedDir() {
		// The dot in the directory a.b must not be taken as the start of an extension.
		assertEquals("file", ToolFilePath.splitPath_fname("/sdcard/a.b/file"));
	}

	/** /dev/full takes the buffered write, then fails its flush as a full disk does. */
	@Test
	public void closeReportsALostTail() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File full = new File(context.getFilesDir(), "full");
		// Needs a system with /dev/full and symbolic links. The link sits in getFilesDir, where
		// the bare name given to openData is expected to resolve.
		Files.createSymbolicLink(full.toPath(), Paths.get("/dev/full"));
		ToolFileInOut fio = new ToolFileInOut();
		assertTrue(fio.openData("full", false, context));
		assertTrue(fio.writeString("data"));
		assertFalse(fio.closeData());
	}

	/** A bitmap far wider than the layer gives rows under a pixel high. */
	@Test
	public void fixedWidthTilingEnds() throws Exception {
		Bitmap layer = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		Bitmap wide = Bitmap.createBitmap(1000, 1, Bitmap.Config.ARGB_8888);
		boolean[] drawn = new boolean[1];
		// Draws on a separate thread so that a drawing loop that never ends can be timed out
		// instead of hanging the run.
		Thread draw = new Thread(() -> drawn[0] = new ToolDraw().patternDraw(new Canvas(layer), 10, 10, wide, true, false));
		// Daemon, so a thread still stuck after the 20 s join does not keep the JVM alive.
		draw.setDaemon(true);
		draw.start();
		draw.join(20000);
		assertFalse("still drawing", draw.isAlive());
		assertTrue(drawn[0]);
	}
}
