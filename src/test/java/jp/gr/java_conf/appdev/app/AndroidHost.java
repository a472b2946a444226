/*
 * Drives the app from outside. The constructor and startMainActivity set things up, run and runFor
 * pump the main looper, and tap and press feed touches and then pump it. Between looper messages,
 * carryOutServiceCalls drains the start and stop requests that Robolectric recorded on the
 * application and turns them into create and destroy calls on a ServiceController. mCreated
 * records whether the current controller's service has been created, and service() reads it. Call
 * close at the end so the activity and service are torn down.
 */
package jp.gr.java_conf.appdev.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import jp.gr.java_conf.appdev.app.main.MainActivity;
import jp.gr.java_conf.appdev.app.service.MainService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Android's part that Robolectric leaves out: runs the main looper one message at a time, and
 * after each one carries out the service starts and stops that the app asked for. MainService is
 * created when the app starts it, its binder goes to the app's bind, and it is destroyed when the
 * app stops it.
 */
public class AndroidHost {
	private final Application mApp;
	/**
	 * Replaced by prepareService after every stop, so it holds the instance whose binder is
	 * registered for the next bind.
	 */
	private ServiceController<MainService> mService = null;
	private boolean mCreated = false;
	private ActivityController<MainActivity> mActivity = null;

	public AndroidHost(Application app) {
		mApp = app;
		prepareService();
	}

	/** The service as the app has it now, or null while it is not running. */
	public MainService service() {
		return mCreated ? mService.get() : null;
	}

	/**
	 * Launches MainActivity: create, start, post-create, resume, visible and window focus, then runs
	 * the main looper until the first screen has handed over to the main screen.
	 */
	public MainActivity startMainActivity() throws InterruptedException {
		// setup() runs create through visible; windowFocusChanged(true) then gives the window
		// focus, as a real launch would.
		mActivity = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
		// Pumps in real time so that handlers posted with delays during the first screen come due.
		runFor(1000);
		return mActivity.get();
	}

	/** Ends the activity and the service, so that no timer of theirs outlives the test. */
	public void close() {
		if (mActivity != null) {
			mActivity.pause().stop().destroy();
		}
		if (mCreated) {
			mService.destroy();
		}
		// Reset even when nothing was created, so service() answers null after close.
		mCreated = false;
	}

	/** A tap, pressed and released at the given fractions of the view's width and height. */
	public void tap(View view, float fx, float fy) {
		press(view, fx, fy, fx, fy);
	}

	/** Pressed at one point of the view and released at another, both given as fractions. */
	public void press(View view, float fx, float fy, float upx, float upy) {
		float w = view.getWidth();
		float h = view.getHeight();
		// Both events carry time 0 and no meta state. Coordinates are fractions times the size, so
		// on a 400-pixel-wide view fx 0.27 lands at x 108.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fx * w, fy * h, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, upx * w, upy * h, 0));
		// Pumps the looper so that click work posted by the view, and any service start or stop it
		// causes, is finished before the caller checks.
		run();
	}

	/** The first view of the given class in the tree under root, or null. */
	public static <T extends View> T find(View root, Class<T> type) {
		// Searches depth-first in pre-order. The root is tested before its children, and the first
		// match in child order wins.
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Runs every message that is due on the main looper. */
	public void run() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Also drains once before the loop, so requests made outside the looper take effect even
		// when the looper is already idle.
		carryOutServiceCalls();
		while (!looper.isIdle()) {
			looper.runOneTask();
			carryOutServiceCalls();
		}
	}

	/** Runs the main looper for the given real time, with its clock going along. */
	public void runFor(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			long t = System.currentTimeMillis();
			Thread.sleep(10);
			// The shadow clock advances by the time actually slept, usually a little over 10 ms,
			// so delayed messages fall due in step with wall time.
			ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis() - t));
			run();
		}
	}

	// A new instance waits for each start; its binder is the one the app's next bind receives.
	private void prepareService() {
		Intent intent = new Intent(mApp, MainService.class);
		// The controller's service object exists here but is not created; create() runs only on
		// the first start request.
		mService = Robolectric.buildService(MainService.class, intent);
		mCreated = false;
		// Every bind of this component receives this binder until the next prepareService.
		shadowOf(mApp).setComponentNameAndServiceForBindService(
				new ComponentName(mApp, MainService.class), mService.get().onBind(intent));
	}

	private void carryOutServiceCalls() {
		ShadowApplication app = shadowOf(mApp);
		// Stops are handled before starts, so a stop and a start seen in the same drain leave a
		// fresh, created instance. A stop while nothing is created is consumed and does nothing.
		while (app.getNextStoppedService() != null) {
			if (mCreated) {
				mService.destroy();
				prepareService();
			}
		}
		// Repeated start requests while the service is running are consumed without a second
		// create.
		while (app.getNextStartedService() != null) {
			if (!mCreated) {
				mService.create();
				mCreated = true;
			}
		}
	}
}
