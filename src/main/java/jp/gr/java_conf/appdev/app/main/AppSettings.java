/*
 * Keeps the app's settings in public fields and persists them in a private SharedPreferences file.
 * load and save both run serialize with a flag, so both directions use the same keys in the same
 * order. A load first resets the defaults, then stops with false if the stored file version
 * differs from mFileVersion, which leaves the defaults in place. A save writes the version and
 * then every field, then commits.
 */
package jp.gr.java_conf.appdev.app.main;

import android.content.Context;
import android.content.SharedPreferences;

import jp.gr.java_conf.appdev.tools.ToolDbg;

public class AppSettings
{
	
	public AppSettings( Context context )
	{
		mContext = context;
		// Defaults are applied here, so a failed load still leaves usable values.
		setDefaultValue();
	}

	
	
	// 既定値の設定
	public void setDefaultValue() {
		
		mAppExecuteCount = 0;
		
		// The constructor overrides the field initializer TIMERMODE_UNKNOWN with TIMERMODE_TIME.
		mTimerMode = AppStatics.TIMERMODE_TIME;
		mTimeInterval = 10;
		mAlarmInterval = 10;
		mVibrateGain = 100;
		mNotifyServiceOn = true;
	}
	
	
	// 読み込み
	public boolean load()
	{
		return serialize( true );
	}
	
	// 書き込み
	public boolean save()
	{
		return serialize( false );
	}

	
	// 読み込み/書き込み
	private boolean serialize( boolean fLoad )
	{
		ToolDbg.logout( "sirialize " + fLoad );
		boolean ret = false;

		// 初期値の設定
		if( fLoad ) {
			// Each getter below takes the current field as its fallback, so this reset makes a
			// missing key yield its default instead of a stale value.
			setDefaultValue();
		}
		
		if( getContext() != null ) {
			
			SharedPreferences sp = getContext().getSharedPreferences( getKeyname(), Context.MODE_PRIVATE );
			if( sp != null ) {
				
				SharedPreferences.Editor ed = null;			
				// An editor is only needed for saving; on load ed stays null and the commit below
				// is skipped.
				if( fLoad == false ){
					ed = sp.edit();
					if( ed == null ){
						return ret;
					}
				}
				
				ToolDbg.logout( "--read" );

				{
					// ファイルバージョンの読み込み/書き込み
					if( fLoad ) {
						// On a fresh install no version is stored, so 0 is read; it differs from
						// 777, and load returns false with the defaults.
						int filever = sp.getInt( "mFileVersion", 0 );
						if( mFileVersion != filever ) {
							return ret;	// ファイルバージョンが一致しない、旧バージョンのファイルだと成功とはせず、そこで読み込み終了とする
						}
					}else{
						ed.putInt( "mFileVersion", mFileVersion );
					}
				}

				if( fLoad ) {
					mAppExecuteCount = sp.getLong(	"mAppExecuteCount", mAppExecuteCount );
					mTimerMode = sp.getInt( "mTimerMode", mTimerMode );
					mTimeInterval = sp.getInt( "mTimeInterval", mTimeInterval );
					mAlarmInterval = sp.getInt( "mAlarmInterval", mAlarmInterval );
					mVibrateGain = sp.getInt( "mVibrateGain", mVibrateGain );
					mNotifyServiceOn = sp.getBoolean( "mNotifyServiceOn", mNotifyServiceOn );
				}else{
					ed.putLong( "mAppExecuteCount",	mAppExecuteCount );
					ed.putInt( "mTimerMode", mTimerMode );
					ed.putInt( "mTimeInterval", mTimeInterval );
					ed.putInt( "mAlarmInterval", mAlarmInterval );
					ed.putInt( "mVibrateGain", mVibrateGain );
					ed.putBoolean( "mNotifyServiceOn", mNotifyServiceOn );
				}

				if( ed != null ) {
					ed.commit();
				}					
					
				// Reached only after every field has been read or written.
				ret = true;
			}
		}
		return ret;
	}


	private Context getContext(){ return mContext; }
	private String getKeyname(){ return SP_KEYNAME; }

	
	
	private Context mContext = null;	// コンテキスト	
	/**
	 * Stored on save and compared on load; changing it makes previously saved preferences be
	 * ignored.
	 */
	private int mFileVersion = 777;	// ファイルバージョン
	
	public long mAppExecuteCount = 0;	// アプリ実行回数
	
	public int mTimerMode = AppStatics.TIMERMODE_UNKNOWN;	// タイマーモード
	public int mTimeInterval = 10;	// 時報間隔
	public int mAlarmInterval = 10;	// アラーム間隔
	public int mVibrateGain = 100;	// バイブ強度
	public boolean mNotifyServiceOn = true;	// 通知をするかどうか

	/**
	 * Name of the preferences file passed to getSharedPreferences.
	 */
	private static final String SP_KEYNAME = "keyname777";	// プリファレンス用のキー名
}
