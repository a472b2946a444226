/*
 * Builds an AppData on creation, keeps it in mAppData and asks it to show the settings view.
 */
package jp.gr.java_conf.appdev.app.setting;

import android.app.Activity;
import android.os.Bundle;

/** 設定アクティビティ */
public class SettingActivity extends Activity {
	private AppData mAppData = null ;

	/** 起動時に設定画面を表示する */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState) ;

		mAppData = new AppData( this ) ;
		mAppData.showView( AppData.VIEWTYPE_SETTING ) ;
	}
}
