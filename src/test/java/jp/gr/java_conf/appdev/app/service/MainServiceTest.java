/*
 * Starts the app through AndroidHost, which creates MainService when the activity asks for it,
 * then inspects the service from outside: its foreground notification, the wake lock it holds and
 * what the vibrator receives. The notify button, tapped at the same fractions MainActivityTest
 * uses, stops the service, and the notification, foreground state and lock are then checked again.
 * tearDown closes the host so the service's timer does not outlive the test.
 */
package jp.gr.java_conf.appdev.app.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.PowerManager;
import android.os.Vibrator;

import jp.gr.java_conf.appdev.app.AndroidHost;
import jp.gr.java_conf.appdev.app.main.AppSettings;
import jp.gr.java_conf.appdev.app.main.InfoView;
import jp.gr.java_conf.appdev.app.main.MainActivity;
import jp.gr.java_conf.appdev.app.secretwatch.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;

/** The time-signal service, as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {
	private Application mApp;
	private AndroidHost mHost;

	@Before
	public void setUp() {
		mApp = RuntimeEnvironment.getApplication();
		mHost = new AndroidHost(mApp);
	}

	@After
	public void tearDown() {
		mHost.close();
	}

	@Test
	public void runsInForegroundWithNotificationAndLockUntilStopped() throws Exception {
		MainActivity activity = mHost.startMainActivity();
		MainService service = mHost.service();
		ShadowNotificationManager notifications = shadowOf(
				(NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE));

		// Foreground start and the posted notification are checked separately. The service shadow
		// keeps the last foreground notification; the manager keeps what was posted under id 123.
		assertNotNull(shadowOf(service).getLastForegroundNotification());
		Notification n = notifications.getNotification(123);
		assertEquals(mApp.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(mApp.getString(R.string.text_notification_msg), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Ongoing, so the notification cannot be swiped away while the service runs.
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		// Tapping the notification opens MainActivity.
		assertEquals(MainActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// The most recently created wake lock must be held while the service runs.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());

		// The Notify button stops it.
		mHost.tap(AndroidHost.find(activity.getWindow().getDecorView(), InfoView.class), 0.27f, 0.54f);
		assertNull(mHost.service());
		assertNull(notifications.getNotification(123));
		// The local variable still refers to the stopped service, so its shadow and the lock can
		// be read after stop.
		assertTrue(shadowOf(service).isForegroundStopped());
		assertFalse(lock.isHeld());
	}

	@Test
	public void vibratesTheTimeAtAnIntervalMinute() throws Exception {
		AppSettings settings = new AppSettings(mApp);
		// Interval 1 makes every minute an interval minute. Saving before launch lets the service
		// read it when created.
		settings.mTimeInterval = 1;
		settings.save();
		mHost.startMainActivity();
		Vibrator vibrator = (Vibrator) mApp.getSystemService(Context.VIBRATOR_SERVICE);

		// The first signal may come a minute after the service starts.
		for (int s = 0; s < 65 && shadowOf(vibrator).getPattern() == null; s++) {
			mHost.runFor(1000);
		}
		assertNotNull(shadowOf(vibrator).getPattern());
		assertEquals(-1, shadowOf(vibrator).getRepeat());
	}
}
