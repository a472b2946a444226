/*
 * Builds a TimeMgr on fresh AppSettings and drives it directly. executeVibrate checks the pattern,
 * and tick calls the timer's handler once and lets the main looper run what it posts. The vibrator
 * shadow records the last pattern or one-shot length, and ShadowVibrator.reset clears it between
 * ticks.
 */
package jp.gr.java_conf.appdev.app.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVibrator;

/** The pulse pattern and the time-signal and alarm windows. */
@RunWith(RobolectricTestRunner.class)
public class TimeMgrTest {
	private AppSettings mSettings;
	private TimeMgr mTimeMgr;
	private ShadowVibrator mVibrator;

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		mSettings = new AppSettings(app);
		mTimeMgr = new TimeMgr(app, mSettings);
		mVibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
	}

	/** One tick of the timer, and the commands it sends. */
	private void tick() {
		// Calls the handler directly, so the test controls each tick instead of waiting a real
		// second.
		mTimeMgr.mOnHandler.onHandle();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void patternGivesHoursTensAndOnesWithPauses() {
		// For 3:25: three pulses for the hour, a 1000 ms pause, two pulses for the tens digit,
		// another pause, then five pulses for the ones digit. Each pulse is 500 on and 50 off at
		// the default gain.
		mTimeMgr.executeVibrate(3, 25);
		long[] p = { 500, 50, 500, 50, 500, 50, 1000, 0, 500, 50, 500, 50, 1000, 0,
				500, 50, 500, 50, 500, 50, 500, 50, 500, 50 };
		assertArrayEquals(p, mVibrator.getPattern());
		assertTrue(mTimeMgr.isExecuting());

		// A second call while it plays cancels it.
		mTimeMgr.executeVibrate(3, 25);
		assertTrue(mVibrator.isCancelled());
		assertFalse(mTimeMgr.isExecuting());
	}

	@Test
	public void timeSignalFiresOnceInItsWindowAndOnlyAtIntervalMinutes() {
		mSettings.mTimeInterval = 1;
		tick();
		assertNotNull(mVibrator.getPattern());
		ShadowVibrator.reset();
		// A second tick in the same minute must give no signal, so each window signals once.
		tick();
		assertNull(mVibrator.getPattern());

		// A new TimeMgr starts with no memory of the signal just given.
		mTimeMgr = new TimeMgr(RuntimeEnvironment.getApplication(), mSettings);
		mSettings.mTimeInterval = 60;
		int minute = Calendar.getInstance().get(Calendar.MINUTE);
		tick();
		// Checked only if the minute did not change during the tick. At interval 60, a signal is
		// expected exactly when the minute is 0.
		if (minute == Calendar.getInstance().get(Calendar.MINUTE)) {
			assertEquals(minute == 0, mVibrator.getPattern() != null);
		}
	}

	@Test
	public void alarmPulsesOnceEachInterval() {
		mSettings.mTimerMode = AppStatics.TIMERMODE_ALARM;
		tick();
		// An alarm is a single 50 ms one-shot vibration, not a pattern.
		assertEquals(50, mVibrator.getMilliseconds());
		ShadowVibrator.reset();
		tick();
		// Zero after the reset shows that the second tick, in the same interval, gives no pulse.
		assertEquals(0, mVibrator.getMilliseconds());
	}
}
