/*
 * Checks AppSettings persistence against the SharedPreferences that Robolectric provides. Values
 * saved by one instance load into another, and a file written under a different mFileVersion is
 * refused.
 */
package jp.gr.java_conf.appdev.app.main;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
	private final Application mApp = RuntimeEnvironment.getApplication();

	@Test
	public void fileOfAnotherVersionLoadsDefaults() {
		// Writes a version 1 file with interval 30 into the preferences file that AppSettings is
		// expected to read. commit writes it synchronously.
		mApp.getSharedPreferences("keyname777", Context.MODE_PRIVATE).edit()
				.putInt("mFileVersion", 1).putInt("mTimeInterval", 30).commit();
		AppSettings settings = new AppSettings(mApp);
		// Set to a non-default value, so the assertion below shows that load replaced it with the
		// default 10, rather than leaving 60 or taking the stored 30.
		settings.mTimeInterval = 60;
		assertFalse(settings.load());
		assertEquals(10, settings.mTimeInterval);
	}

	@Test
	public void savedValuesLoadBack() {
		AppSettings settings = new AppSettings(mApp);
		settings.mTimeInterval = 30;
		settings.mVibrateGain = 250;
		settings.mNotifyServiceOn = false;
		settings.save();

		AppSettings loaded = new AppSettings(mApp);
		assertTrue(loaded.load());
		assertEquals(30, loaded.mTimeInterval);
		assertEquals(250, loaded.mVibrateGain);
		assertFalse(loaded.mNotifyServiceOn);
	}
}
