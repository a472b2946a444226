/*
 * Shared integer ids, flags and colors for the app. Command ids are the cases of AppData's command
 * listener, view types are built by AppViewMgr, timer modes are stored by AppSettings, and the
 * request and menu ids are matched in AppData. The colors are ARGB ints.
 */
package jp.gr.java_conf.appdev.app.main;

import android.graphics.Color;

public class AppStatics
{
	public static final int SIZE_BASETEXT = 14;
	public static final int SIZE_TITLETEXT = 15;	// タイトルテキストサイズ
	
	/**
	 * Passed to the AdMgr constructor together with the publisher code below.
	 */
	public static final boolean ADMOB_TESTMODE = true;
	public static final boolean AD_ENABLED = true;	// 広告表示
	public static final String ADMOB_PUB_CODE_THISAPP = "YOUR_ADMOB_PUBLISHER_ID";
	
	public static final int APPPHASE_UNKNOWN = -1;
	public static final int APPPHASE_SELECTPHOTO = 100;
	public static final int APPPHASE_RESIZEPHOTO = 110;
	public static final int APPPHASE_DSTPHOTO = 130;
	
	/**
	 * These are case labels in AppData's onExecute switch, and Java rejects duplicate labels, so
	 * ids used in that switch must stay distinct.
	 */
	public static final int COMMAND_UNKNOWN = -1;
	public static final int COMMAND_INITAPP = 100;
	public static final int COMMAND_UPDATEVIEW = 210;
	public static final int COMMAND_SHOWVIEW = 170;
	public static final int COMMAND_EXECUTEVIB_TIME = 300;
	public static final int COMMAND_EXECUTEVIB_ALARM = 310;
	public static final int COMMAND_ONUPDATE = 330;
	public static final int COMMAND_EXITAPP = 150;
	public static final int COMMAND_ISVIBRATING = 350;
	
	public static final int COMMAND_SHOWSETTING = 380;	// 設定表示
	public static final int COMMAND_TOGGLE_SVC = 370;	// サービスのON/OFF切替
	
	/**
	 * -1 marks "no view" in AppViewMgr, both before the first view and after a failed switch.
	 */
	public static final int VIEWTYPE_UNKNOWN = -1;
	public static final int VIEWTYPE_APP_FIRSTSHOW = 100;
	public static final int VIEWTYPE_APP_MAIN = 110;
	
	/**
	 * AppSettings persists the timer mode as this raw int, so renumbering these changes the
	 * meaning of saved settings.
	 */
	public static final int TIMERMODE_UNKNOWN = -1;
	public static final int TIMERMODE_TAP = 100;
	public static final int TIMERMODE_TIME = 300;
	public static final int TIMERMODE_ALARM = 500;
	
	
	/**
	 * Used as the request code for startActivityForResult, and matched again in
	 * AppData.activityResult.
	 */
	public static final int RESULTCODE_SETTING = 100;	// 画面切り替え用
	
	
	/**
	 * The top byte is alpha: 0xff is opaque, and the 0xaa state colors are partly transparent.
	 */
	public static final int COLOR_LISTTITLE_TEXT = 0xffffffff;
	
	
	public static final int COLOR_BASE = 0xff252525;
	public static final int COLOR_BASE_TEXT = 0xff4d4d4d;
	public static final int COLOR_BASE_LIST = 0xffffffff;
	public static final int COLOR_FIRSTVIEW = 0xff000000;	// アプリの最初に表示される枠の色
	public static final int COLOR_VOIDBASE = 0xff000000;
	public static final int COLOR_CLIENT = 0xff1b1b1b;
	public static final int COLOR_LISTTITLE_BASE = 0xff57579d;	// リストのタイトル部分を表示する枠の背景色
	public static final int COLOR_STATECOLOR_UNKNOWN = 0xaaffffff;
	public static final int COLOR_STATECOLOR_WAIT = 0xaaffffff;
	public static final int COLOR_STATECOLOR_EXECUTING = 0xaaffffbb;
	public static final int COLOR_STATECOLOR_FAIL = 0xaa9d9d9d;
	public static final int COLOR_STATECOLOR_COMPLETE = 0xaac8ffd2;
	
	public static final int OPERATE_UNKNOWN = -1;
	public static final int OPERATE_ATTACHMAIL = 100;
	public static final int OPERATE_SHARE = 110;	// 共有
	public static final int OPERATE_SAVE = 120;
	
	public static final int POPUPTYPE_UNKNOWN = -1;
	public static final int POPUPTYPE_SELECTSIZE = 100;
	public static final int POPUPTYPE_SELECTROTATE = 110;
	
	/**
	 * Matched in AppData.executeMenu to open the settings screen.
	 */
	public static final int MENUID_SETTING = 2;
}
