/*
 * Runs as a JUnit test but acts as a launcher. AndroidHost starts the activity and pumps the
 * looper; the test then renders the decor view into a bitmap and reads back the posted
 * notification. GraphicsMode NATIVE makes drawing produce real pixels, which the PNG depends on.
 * Nothing is asserted, and the host is closed at the end so service timers stop.
 */
package jp.gr.java_conf.appdev.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import jp.gr.java_conf.appdev.app.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app with Robolectric standing for Android, as the README's start command: the main
 * activity comes up, the main looper runs in real time until the main screen is shown with the
 * service started, the window is written to target/screen.png and the notification is printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		AndroidHost host = new AndroidHost(RuntimeEnvironment.getApplication());
		MainActivity activity = host.startMainActivity();
		// Two more seconds after startup give the main screen and the service's notification time
		// to appear.
		host.runFor(2000);

		View window = activity.getWindow().getDecorView();
		// Uses the decor view's laid-out size. A zero width or height would make createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		File png = new File("target/screen.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// Quality 100 has no effect for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + png);

		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 123 is the id MainServiceTest also reads the service's notification under. If nothing
		// was posted, this returns null and the next line throws.
		Notification n = shadowOf(nm).getNotification(123);
		System.out.println("Notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
				+ " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
		host.close();
	}
}
