/*
 * Central hub the main activity creates to hold the app's managers and route its commands. The
 * constructor builds settings, the command dispatcher, ads and the view manager, loads settings,
 * then creates the service and time managers and wires their listeners to update the vibrating
 * flag and post update-view commands. Every sendCommand overload reaches CommandMgr, which was
 * built with mOnCommandListener, whose switch shows views, refreshes the current view, toggles the
 * service or finishes the activity. The service is started and bound in init and unbound and
 * stopped in end, and settings changes pass through end, the settings screen, then activityResult
 * and init.
 */
package jp.gr.java_conf.appdev.app.main;

import android.content.Intent;

import jp.gr.java_conf.appdev.app.setting.SettingActivity;
import jp.gr.java_conf.appdev.tools.AdMgr;
import jp.gr.java_conf.appdev.tools.CommandMgr;
import jp.gr.java_conf.appdev.tools.TickHandler;
import jp.gr.java_conf.appdev.tools.ToolDbg;
import jp.gr.java_conf.appdev.tools.ToolSysInfo;
import jp.gr.java_conf.appdev.tools.Tools;

public class AppData
{
	
	public AppData( MainActivity mainActivity )
	{
		mMainActivity = mainActivity;
		
		mAppSettings = new AppSettings( mainActivity );
		// Field initializers run before the constructor body, so mOnCommandListener is already set
		// when it is handed to CommandMgr here.
		mCommandMgr = new CommandMgr( mOnCommandListener );
		mAdMgr = new AdMgr(
				AdMgr.ADTYPE_ADMOB,
				AppStatics.ADMOB_PUB_CODE_THISAPP,
				AppStatics.ADMOB_TESTMODE );
		// AppViewMgr's constructor calls getActivity(), so mMainActivity must be assigned before
		// this line.
		mAppViewMgr = new AppViewMgr( this );
		
		// Settings are loaded before TimeMgr is built, so TimeMgr receives the loaded values
		// rather than only the defaults.
		mAppSettings.load();
		
		mSvcMgr = new SvcMgr( mainActivity );
		mTimeMgr = new TimeMgr( mainActivity, mAppSettings );
		
		// Time-driven vibration changes record the flag first, so the view refresh that follows
		// reads the new isVibrating() value.
		mTimeMgr.setNotifiListener( new TimeMgr.NotifiListener() {
			@Override
			public void onUpdate( boolean fVibrating ){
				setVibrating( fVibrating );
				sendCommand( AppStatics.COMMAND_UPDATEVIEW );
			}
		} );
		
		// Only COMMAND_UPDATEVIEW from the service is handled: param0 nonzero means vibrating, and
		// both params go on to the view update. Any other id is ignored, and the callback returns
		// 0 in every case.
		getSvcMgr().setOnSvcListener( new SvcMgr.OnSvcListener() {
			@Override
			public int callback(int id, int param0, int param1, String obj) {
				switch( id ) {
				case AppStatics.COMMAND_UPDATEVIEW:
					setVibrating( param0 != 0 );
					sendCommand( AppStatics.COMMAND_UPDATEVIEW, param0, param1 );
					break;
				}
				return 0;
			}
		});
		
		{
			// メインとなる画面の寸法を取得
			ToolSysInfo sysInfo = new ToolSysInfo();
			
			sysInfo.initDisplayMetrics( mainActivity );
			if( sysInfo.getDisplayMetrics() != null ){
				int w = sysInfo.getDisplayMetrics().widthPixels;
				int h = sysInfo.getDisplayMetrics().heightPixels;
				ToolDbg.logout( "w : " + w );
				ToolDbg.logout( "h : " + h );
			}
			
			mScaledDensity = sysInfo.getScaledDensity();
			// A zero or negative density falls back to 1.0 so later size scaling never multiplies
			// by zero.
			if( mScaledDensity <= 0.0f ) mScaledDensity = 1.0f;
		}
	}

	
	public void destroy()
	{
		mAdMgr.onDestroy();
	}
	public void pause()
	{
		// Stopping the tick timer while paused prevents update-view commands from reaching a view
		// that is not shown.
		stopTimer();
		mAdMgr.onPause();
	}
	public void resume()
	{
		// Each resume builds a fresh TickHandler, because stopTimer discards the old one.
		startTimer();
		mAdMgr.onResume();
	}
	
	
	public void start()
	{
	}
	
	
	public void stop()
	{
	}

	
	public void userLeaveHint()
	{
	}
	

	// アクティビティの結果
	public boolean activityResult( int requestCode, int resultCode, android.content.Intent data )
	{
		ToolDbg.logout( "activityResult" );
		// ret is never changed, so this always reports false to the caller.
		boolean ret = false;
		
		switch( requestCode ) {
		// The request code is the one showSetting passes to startActivityForResult. Settings are
		// reloaded, and init restarts the service that showSetting stopped, if it is still
		// enabled.
		case AppStatics.RESULTCODE_SETTING:
			getAppSettings().load();
			init( true );
			break;
		}

		return ret;
	}
	
	
	// バックキーに関する処理
	public boolean backKey()
	{
		// バックキー処理を無効化
		boolean ret = false;
		
		// サービスとの切断
		getSvcMgr().unbind();
		
		return ret;
	}
	
	
	// メニュー実行
	public void executeMenu( int menuid ) {
		switch( menuid ) {
		case AppStatics.MENUID_SETTING:
			showSetting();
			break;
		}
	}

	
	// 初期化
	private void init( boolean fBind )
	{
		ToolDbg.logout( "init( " + fBind + " )" );
		ToolDbg.logout( "getAppSettings().mNotifyServiceOn=" + getAppSettings().mNotifyServiceOn );

		if( getAppSettings().mNotifyServiceOn ) {
			
			getSvcMgr().start();
			getSvcMgr().bind();
		}
	}
	
	// 終了処理
	private void end()
	{
		// The service is unbound before it is stopped.
		getSvcMgr().unbind();
		
		getSvcMgr().stop();
	}
	
	
	// タイマー開始
	private void startTimer() {
	    mTickHandler = new TickHandler( mOnHandler );
	    mTickHandler.setSleepTime( 1 * 1000 );
	    mTickHandler.start( 100 );
	}
	
	
	// タイマー停止
	private void stopTimer() {
	    // The null check lets pause run before any resume has created a timer.
	    if(mTickHandler!=null){
	        mTickHandler.stop();
	    }
	    mTickHandler=null;
	}

	
	// ハンドラ
	public TickHandler.OnHandler mOnHandler = new TickHandler.OnHandler()
	{
		@Override
		public boolean onHandle()
		{
			sendCommand( AppStatics.COMMAND_UPDATEVIEW );
			return true;
		}
	};
	
	
	// コマンド受け取り
	public CommandMgr.OnCommandListener mOnCommandListener = new CommandMgr.OnCommandListener()
	{
		@Override
		public void onExecute(int command, int param0, int param1, Object obj) {
			switch( command ) {
			case AppStatics.COMMAND_INITAPP:
				// Shows the main view, then calls end before init so an already running service is
				// stopped and bound afresh rather than started twice.
				setInitState( true );
				showView( AppStatics.VIEWTYPE_APP_MAIN );

				// 一度サービスを停止してから初期化し直す
				end();
				
				init( true );
				break;
				
			case AppStatics.COMMAND_UPDATEVIEW:
				{
					// No refresh happens before the first view has been shown successfully.
					ViewBase v = getAppViewMgr().getCurrentView();
					if( v != null ) {
						v.updateView();
					}
				}
				break;
			case AppStatics.COMMAND_SHOWVIEW:
				showView( param0 );
				break;
			case AppStatics.COMMAND_EXECUTEVIB_TIME:
				getTimeMgr().executeVibrate( param0, param1 );
				break;
			case AppStatics.COMMAND_EXITAPP:
				if( getActivity() != null ) {
					try{
						// Any exception from finish is swallowed, so the command has no effect in
						// that case.
						getActivity().finish();
					}catch( Exception e ) {
					}
				}
				break;
			case AppStatics.COMMAND_SHOWSETTING:
				showSetting();
				break;
			case AppStatics.COMMAND_TOGGLE_SVC:
				// The flipped flag is saved before the service is started or stopped, so the
				// stored setting matches the new state even if starting fails.
				getAppSettings().mNotifyServiceOn = ! getAppSettings().mNotifyServiceOn;
				getAppSettings().save();

				if( getAppSettings().mNotifyServiceOn ) {
					// サービスの開始
					init( true );
				}else{
					end();
				}
				break;
			}
			
		}
	};

	
	

	
	
	
	
	// メインアクティビティの取得
	public MainActivity getActivity() { return mMainActivity; }
	// 初期化されたか
	public boolean getInitState() { return mInitState; }
	public void setInitState( boolean state ) { mInitState = state; }

	// 広告
	public AdMgr getAdMgr() { return mAdMgr; }
	// View関係
	public AppViewMgr getAppViewMgr() { return mAppViewMgr; }
	// 設定データ
	public AppSettings getAppSettings() { return mAppSettings; }
	
	// コントロール関係
	public void setBtnHeight( int height ) { mBtnHeight = height; }
	public int getBtnHeight() { return mBtnHeight; }

	// 時間情報関係
	public TimeMgr getTimeMgr() { return mTimeMgr; }
	
	// サービスとのやりとり
	public SvcMgr getSvcMgr() { return mSvcMgr; }
	
	// スケール密度
	public float getScaledDensity() { return mScaledDensity; }
	
	// 振動中フラグの取得
	public boolean isVibrating() { return mFlagVibrating; }
	public void setVibrating( boolean flag ) { mFlagVibrating = flag; }

	
	
	// リソースの文字列を取得
	public String getResString( int resid ) {
		return Tools.getResString( resid, getActivity() );
	}
	
	
	// ビューを開く
	public boolean showView( int viewType )
	{
		return getAppViewMgr().showView( viewType );
	}
	
	
	// 設定表示
	public void showSetting()
	{
		try{
			// The service is stopped before the settings screen opens, and activityResult restarts
			// it through init. Any exception here is swallowed without opening the screen.
			end();
			Intent it = new Intent( getActivity(), SettingActivity.class );
			getActivity().startActivityForResult( it, AppStatics.RESULTCODE_SETTING );
		}catch( Exception e ) {
		}
	}

	
	// コマンドを出す
	public void sendCommand( int command ) { sendCommand( command, 0,0,null,0 ); }
	public void sendCommand( int command, int param0 ) { sendCommand( command, param0,0,null,0 ); }
	public void sendCommand( int command, int param0, int param1 ) { sendCommand( command, param0,param1,null,0 ); }
	/**
	 * Every shorter overload lands here with obj null and wait 0. Commands are dropped while
	 * mCommandMgr is null.
	 */
	public void sendCommand( int command, int param0, int param1, Object obj, int wait ) {
		if( mCommandMgr != null ) {
			mCommandMgr.sendCommand( command, param0, param1, obj, wait );
		}
	}

	
	
	private MainActivity mMainActivity = null;	// メインアクティビティ
	
	private CommandMgr mCommandMgr = null;	// コマンド処理
	
	private boolean mInitState = false;	// 初期化されたか
	
	private float mScaledDensity = 1.0f;	// スケール密度
		
	private AdMgr mAdMgr = null;	// 広告関係
	
	private AppViewMgr mAppViewMgr = null;	// ビューマネージャ
	
	private AppSettings mAppSettings = null;	// 設定情報
	
	/**
	 * Set from outside through setBtnHeight and stays 0 until then.
	 */
	private int mBtnHeight = 0;	// ボタンの存在する高さ
	
	private TimeMgr mTimeMgr = null;	// 時間処理
	private SvcMgr mSvcMgr = null;	// サービスとのやりとり

	private boolean mFlagVibrating = false;	// バイブ動作中か
	
	private TickHandler mTickHandler = null;	// 画面更新用タイマー
	
}
