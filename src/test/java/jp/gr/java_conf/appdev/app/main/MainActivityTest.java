/*
 * Each test launches MainActivity through AndroidHost, which also runs MainService. It then acts
 * on the activity through touches on the InfoView, key events, the options menu and activity
 * results. The current screen is the content view's first child, a ViewBase whose mAppData gives
 * the service manager, timer and vibration state. Effects are checked through Robolectric shadows
 * and AndroidHost.service(). tearDown closes the host so that no activity or service timer carries
 * into the next test.
 */
package jp.gr.java_conf.appdev.app.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import jp.gr.java_conf.appdev.app.AndroidHost;
import jp.gr.java_conf.appdev.app.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVibrator;

/** The main screen's jobs, run through MainActivity as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Tap points are fractions of the InfoView's width and height, as tap and press take them.
	 */
	private static final float[] NOTIFY = { 0.27f, 0.54f };
	private static final float[] SETTING = { 0.73f, 0.54f };
	private static final float[] VIBRATION = { 0.5f, 0.8f };
	private static final float[] CLOCK = { 0.5f, 0.3f };

	private Application mApp;
	private AndroidHost mHost;
	private MainActivity mActivity;

	@Before
	public void setUp() throws Exception {
		mApp = RuntimeEnvironment.getApplication();
		mHost = new AndroidHost(mApp);
		mActivity = mHost.startMainActivity();
	}

	@After
	public void tearDown() {
		mHost.close();
	}

	/**
	 * Read fresh on each call rather than cached, so it returns whichever ViewBase is in the
	 * content view now.
	 */
	private ViewBase currentView() {
		ViewGroup content = mActivity.findViewById(android.R.id.content);
		return (ViewBase) content.getChildAt(0);
	}

	private AppData appData() {
		return currentView().mAppData;
	}

	private InfoView infoView() {
		return AndroidHost.find(currentView(), InfoView.class);
	}

	private ShadowVibrator vibrator() {
		return shadowOf((Vibrator) mApp.getSystemService(Context.VIBRATOR_SERVICE));
	}

	@Test
	public void startShowsMainScreenWithAdRowAndStartsService() {
		assertTrue(currentView() instanceof View_Main);
		assertNotNull(infoView());
		AdView ad = AndroidHost.find(currentView(), AdView.class);
		ViewGroup adRow = (ViewGroup) ad.getParent();
		// The ad row's height is 50 scaled by density and truncated; at density 2.0 that is 100
		// pixels.
		assertEquals((int) (50 * appData().getScaledDensity()), adRow.getHeight());
		assertTrue(adRow.getTop() >= infoView().getBottom());

		assertNotNull(mHost.service());
		assertTrue(appData().getSvcMgr().isBinding());
		// Answers 0 while nothing plays; the callback test below gets 1 during a pattern.
		assertEquals(0, appData().getSvcMgr().service_execute(AppStatics.COMMAND_ISVIBRATING, 0, 0, null, -1));
	}

	@Test
	public void clockIsRedrawnEverySecond() throws Exception {
		// Cleared first so that only invalidations during the next 1.5 s count; 1.5 s always spans
		// at least one whole-second boundary.
		shadowOf(infoView()).clearWasInvalidated();
		mHost.runFor(1500);
		assertTrue(shadowOf(infoView()).wasInvalidated());
	}

	@Test
	public void vibrationButtonPlaysTimeAndSecondTapCancels() {
		mHost.tap(infoView(), VIBRATION[0], VIBRATION[1]);
		assertNotNull(vibrator().getPattern());
		// Repeat -1 means the pattern plays once.
		assertEquals(-1, vibrator().getRepeat());
		assertTrue(appData().isVibrating());

		mHost.tap(infoView(), VIBRATION[0], VIBRATION[1]);
		assertTrue(vibrator().isCancelled());
		assertFalse(appData().getTimeMgr().isExecuting());

		// Clears the recorded pattern, so the next check sees only what the drag does.
		ShadowVibrator.reset();
		// Pressed on the vibration point and released over the clock, so no vibration may start.
		mHost.press(infoView(), VIBRATION[0], VIBRATION[1], CLOCK[0], CLOCK[1]);
		assertNull(vibrator().getPattern());
	}

	@Test
	public void notifyButtonTurnsServiceOffAndOnAndTheChoiceHolds() throws Exception {
		mHost.tap(infoView(), NOTIFY[0], NOTIFY[1]);
		assertNull(mHost.service());
		assertFalse(appData().getSvcMgr().isBinding());

		// Closing and launching again checks that the off choice survives a restart. The host's
		// prepared service stays uncreated unless the app starts it.
		mHost.close();
		mActivity = mHost.startMainActivity();
		assertTrue(currentView() instanceof View_Main);
		assertNull(mHost.service());

		mHost.tap(infoView(), NOTIFY[0], NOTIFY[1]);
		assertNotNull(mHost.service());
		assertEquals(0, appData().getSvcMgr().service_execute(AppStatics.COMMAND_ISVIBRATING, 0, 0, null, -1));
		AppSettings saved = new AppSettings(mApp);
		saved.load();
		// The on choice was saved when the button was tapped.
		assertTrue(saved.mNotifyServiceOn);
	}

	@Test
	public void settingButtonAndMenuStopServiceAndOpenSettings() {
		mHost.tap(infoView(), SETTING[0], SETTING[1]);
		assertNull(mHost.service());
		// The settings screen must be opened for a result, with RESULTCODE_SETTING as the request
		// code.
		ShadowActivity.IntentForResult started = shadowOf(mActivity).getNextStartedActivityForResult();
		assertEquals(SettingActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(AppStatics.RESULTCODE_SETTING, started.requestCode);

		RoboMenu menu = new RoboMenu(mActivity);
		// The test shows that calling onPrepareOptionsMenu alone is enough to add the settings
		// item to the menu.
		mActivity.onPrepareOptionsMenu(menu);
		MenuItem item = menu.findItem(AppStatics.MENUID_SETTING);
		assertEquals(mApp.getString(jp.gr.java_conf.appdev.app.secretwatch.R.string.text_settings), item.getTitle().toString());
		mActivity.onOptionsItemSelected(item);
		// Pumps any work posted by the item before the next started activity is read.
		mHost.run();
		started = shadowOf(mActivity).getNextStartedActivityForResult();
		assertEquals(SettingActivity.class.getName(), started.intent.getComponent().getClassName());
	}

	@Test
	public void backFromSettingsRestartsServiceWithNewSettings() {
		mHost.tap(infoView(), SETTING[0], SETTING[1]);
		ShadowActivity.IntentForResult started = shadowOf(mActivity).getNextStartedActivityForResult();
		AppSettings settings = new AppSettings(mApp);
		settings.load();
		// The gain is changed in storage while the settings screen is open. Returning even
		// RESULT_CANCELED brings the service back, and the restarted service reads 700.
		settings.mVibrateGain = 700;
		settings.save();

		shadowOf(mActivity).receiveResult(started.intent, android.app.Activity.RESULT_CANCELED, null);
		mHost.run();
		assertNotNull(mHost.service());
		appData().getSvcMgr().service_execute(AppStatics.COMMAND_EXECUTEVIB_TIME, 3, 0, null, -1);
		// For hour 3, minute 0 the pattern is three hour pulses of 500 on and 350 off at gain 700,
		// then two 1000 ms pauses, with no tens or ones pulses.
		assertArrayEquals(new long[] { 500, 350, 500, 350, 500, 350, 1000, 0, 1000, 0 }, vibrator().getPattern());
	}

	@Test
	public void backKeyUnbindsAndLeavesWhileServiceRuns() {
		mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		mHost.run();
		assertTrue(mActivity.isFinishing());
		// Back unbinds and finishes the activity but leaves the service running.
		assertFalse(appData().getSvcMgr().isBinding());
		assertNotNull(mHost.service());
	}

	@Test
	public void serviceCallbackLightsVibrationMarkWhilePatternPlays() throws Exception {
		SvcMgr svc = appData().getSvcMgr();
		assertEquals(0, svc.service_execute(AppStatics.COMMAND_EXECUTEVIB_TIME, 1, 0, null, -1));
		mHost.run();
		assertTrue(appData().isVibrating());
		assertEquals(1, svc.service_execute(AppStatics.COMMAND_ISVIBRATING, 0, 0, null, -1));
		// An unknown command, 999, answers 0.
		assertEquals(0, svc.service_execute(999, 0, 0, null, -1));

		// Hour 1, minute 0 at the default gain plays 500 + 50 + 1000 + 1000 = 2550 ms, so 2800 ms
		// lets the pattern end and the callback clear the mark.
		mHost.runFor(2800);
		assertFalse(appData().isVibrating());
		assertEquals(0, svc.service_execute(AppStatics.COMMAND_ISVIBRATING, 0, 0, null, -1));
	}
}
