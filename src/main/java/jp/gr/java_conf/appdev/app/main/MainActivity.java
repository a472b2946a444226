/*
 * Creates one AppData per activity and forwards lifecycle, activity-result, Back-key and
 * options-menu callbacks to it. AppData is built in onCreate and destroyed in onDestroy; its
 * start, resume, pause and stop follow the matching callbacks. The first onResume also sends the
 * first-show view command before resume.
 */
package jp.gr.java_conf.appdev.app.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import jp.gr.java_conf.appdev.app.secretwatch.R;
import jp.gr.java_conf.appdev.tools.ToolDbg;

/** メインアクティビティ */
public class MainActivity extends Activity {
	private AppData mAppData = null ;

	/**
	 * False until the first onResume. That call sends the start command once; every resume calls
	 * resume(), which starts the redraw timer.
	 */
	private boolean	mInit = false ;

	/** アプリ起動時に呼ばれる */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState) ;

		mAppData = new AppData( this ) ;
	}

	/** 終了処理 */
	@Override
	protected void onDestroy() {
		if ( mAppData != null ) {
			mAppData.destroy() ;
		}

		super.onDestroy();
	}

	/** 一時停止処理 */
	@Override
	protected void onPause() {
		// AppData pauses before the base class runs; onStart and onResume call the base class
		// first, the mirror order.
		ToolDbg.logout( "onPause" ) ;
		if ( mAppData != null ) {
			mAppData.pause() ;
		}
		super.onPause() ;
	}

	/** 再表示処理 */
	@Override
	protected void onResume() {
		super.onResume() ;
		ToolDbg.logout( "onResume" ) ;
		if ( mAppData != null ) {
			if ( mInit == false ) {
				mInit = true ;

				// 初期に1度だけ呼ばれる・・・
				mAppData.sendCommand( AppStatics.COMMAND_SHOWVIEW, AppStatics.VIEWTYPE_APP_FIRSTSHOW, 0 ) ;
			}
			mAppData.resume() ;
		}
	}

	/** ActivityがVISIBLEなる際の再表示処理 */
	@Override
	protected void onStart() {
		super.onStart() ;
		ToolDbg.logout( "onStart" ) ;
		if ( mAppData != null ) {
			mAppData.start() ;
		}
	}

	/** 静止アクティビティの停止処理 */
	@Override
	protected void onStop() {
		ToolDbg.logout( "onStop" ) ;
		if ( mAppData != null ) {
			mAppData.stop() ;
		}
		super.onStop() ;
	}

	/** アクティビティからの応答を受けとる処理 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ToolDbg.logout( "onActivityResult" ) ;
		// AppData gets first claim on the result; the base class sees it only when AppData is
		// absent or returns false.
		if ( mAppData == null || !mAppData.activityResult(requestCode, resultCode, data) ) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onUserLeaveHint() {
		ToolDbg.logout( "onUserLeaveHint" ) ;
		if ( mAppData != null ) {
			mAppData.userLeaveHint() ;
		}
		super.onUserLeaveHint() ;
	}
	/** キー入力の最初の状態を取得する */
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	ToolDbg.logout( "dispachKeyEvent keyCode=" + event.getKeyCode() ) ;

    	return super.dispatchKeyEvent(event) ;
    }

	/** キー入力を受け取る */
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		if ( mAppData != null ) {
			ToolDbg.logout( "keyCode=" + keyCode ) ;

			switch( keyCode ) {
			case KeyEvent.KEYCODE_BACK:
				// When AppData reports Back as handled, returning false here skips the base class
				// handling of the Back key.
				if ( mAppData.backKey() ) {
					return false ;
				}
				break ;
			default:
				break ;
			}
		}

		return super.onKeyDown(keyCode, event) ;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu) ;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs each time the menu is about to show, so clearing first keeps the Settings item from
		// being added again on every opening.
		menu.clear() ;
		menu.add( Menu.NONE, AppStatics.MENUID_SETTING, Menu.NONE, R.string.text_settings ).setIcon( android.R.drawable.ic_menu_manage ) ;

		return super.onPrepareOptionsMenu(menu) ;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if ( mAppData != null ) {
			// Every item id, including MENUID_SETTING, is forwarded. The base class is still
			// called afterwards.
			mAppData.executeMenu( item.getItemId() ) ;
		}
		return super.onOptionsItemSelected(item) ;
	}
}
