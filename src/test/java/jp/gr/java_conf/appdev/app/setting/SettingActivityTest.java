/*
 * Builds SettingActivity directly with Robolectric, without AndroidHost, and finds its ListView.
 * Rows are read by asking the adapter for a fresh view at a position. Dialogs are opened by
 * clicking a row and found through ShadowAlertDialog. Results are checked by loading AppSettings
 * again from storage. Each test starts from default settings, shown as interval 10 and strength
 * level 3.
 */
package jp.gr.java_conf.appdev.app.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import jp.gr.java_conf.appdev.app.AndroidHost;
import jp.gr.java_conf.appdev.app.main.AppSettings;
import jp.gr.java_conf.appdev.app.secretwatch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The settings screen and its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	private Application mApp;
	private ListView mList;

	@Before
	public void setUp() {
		mApp = RuntimeEnvironment.getApplication();
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		mList = AndroidHost.find(activity.getWindow().getDecorView(), ListView.class);
	}

	private String text(ListView list, int position, int id) {
		// A null convertView makes the adapter build a new row, so the text reflects its data at
		// this moment.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps a row of the settings list and returns the list of the dialog it opens. */
	private ListView openDialog(int position) {
		shadowOf(mList).performItemClick(position);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The dialog's own ListView holds the choices.
		return AndroidHost.find(dialog.getWindow().getDecorView(), ListView.class);
	}

	private AppSettings saved() {
		AppSettings settings = new AppSettings(mApp);
		settings.load();
		return settings;
	}

	@Test
	public void listShowsEachSettingWithItsValue() {
		// Row 0 is a heading with text only in textView3. Rows 1 to 3 have a title in textView1
		// and a value in textView3.
		assertEquals(4, mList.getAdapter().getCount());
		assertEquals(mApp.getString(R.string.text_settings), text(mList, 0, R.id.textView3));
		assertEquals(mApp.getString(R.string.text_title_notifiinterval), text(mList, 1, R.id.textView1));
		assertEquals("10", text(mList, 1, R.id.textView3));
		assertEquals(mApp.getString(R.string.text_title_vibrationgain), text(mList, 2, R.id.textView1));
		assertEquals("3", text(mList, 2, R.id.textView3));
		assertEquals(mApp.getString(R.string.text_title_appinfo), text(mList, 3, R.id.textView1));
		assertEquals("Ver.1.0", text(mList, 3, R.id.textView3));
	}

	@Test
	public void intervalDialogSavesTheChoiceAndCancelSavesNothing() {
		ListView dialogList = openDialog(1);
		assertEquals(4, dialogList.getAdapter().getCount());
		// Checked position 0 matches the default interval 10, the first of 10, 20, 30 and 60.
		assertEquals(0, dialogList.getCheckedItemPosition());
		String[] minutes = { "10", "20", "30", "60" };
		int[] pictures = { R.drawable.time_10min, R.drawable.time_20min, R.drawable.time_30min, R.drawable.time_60min };
		for (int i = 0; i < pictures.length; i++) {
			View row = dialogList.getAdapter().getView(i, null, dialogList);
			assertEquals(minutes[i], ((CheckedTextView) row.findViewById(R.id.checkedTextView1)).getText().toString());
			ImageView picture = row.findViewById(R.id.imageview1);
			// Each row's picture must be created from the drawable for its number of minutes.
			assertEquals(pictures[i], shadowOf(picture.getDrawable()).getCreatedFromResId());
		}
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		// The cancel is idled through the main looper before storage is read; the interval stays
		// 10.
		ShadowLooper.idleMainLooper();
		assertEquals(10, saved().mTimeInterval);

		dialogList = openDialog(1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Position 2 is 30 minutes. The click both saves the choice and dismisses the dialog.
		shadowOf(dialogList).performItemClick(2);
		assertFalse(dialog.isShowing());
		assertEquals(30, saved().mTimeInterval);
		// The main list shows the new value without reopening the screen.
		assertEquals("30", text(mList, 1, R.id.textView3));
	}

	@Test
	public void strengthDialogSavesTheLevelAndPlaysTestVibration() {
		ListView dialogList = openDialog(2);
		assertEquals(9, dialogList.getAdapter().getCount());
		// Nine levels; position 2, level 3, is checked by default.
		assertEquals(2, dialogList.getCheckedItemPosition());
		// Position 8 is level 9, which is saved as gain 700 and shown as 9.
		shadowOf(dialogList).performItemClick(8);
		assertEquals(700, saved().mVibrateGain);
		assertEquals("9", text(mList, 2, R.id.textView3));
		Vibrator vibrator = (Vibrator) mApp.getSystemService(Context.VIBRATOR_SERVICE);
		// Choosing a level also plays a pattern: the same one MainActivityTest gets for hour 3,
		// minute 0 at gain 700.
		assertArrayEquals(new long[] { 500, 350, 500, 350, 500, 350, 1000, 0, 1000, 0 }, shadowOf(vibrator).getPattern());
	}
}
