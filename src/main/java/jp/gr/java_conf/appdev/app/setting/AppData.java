/*
 * Holds the state the settings screen shares. The constructor loads an AppSettings for the
 * activity and then builds a TimeMgr over that object, and SettingView reads both back through the
 * getters. showView replaces the activity's content with a new view for the requested screen type,
 * but only when that type differs from the one already shown.
 */
package jp.gr.java_conf.appdev.app.setting;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import jp.gr.java_conf.appdev.app.main.AppSettings;
import jp.gr.java_conf.appdev.app.main.TimeMgr;

public class AppData {
	
	//	扱う画面タイプ
	public static final int		VIEWTYPE_NONE			= 0;
	public static final int		VIEWTYPE_SETTING		= 100;

	//	データ
	private AppSettings			mAppSettings			= null;
	private SettingActivity		mActivity				= null;
	
	//	View
	private SettingView			mSettingView			= null;
	
	//	現在の画面タイプ
	private	int					mCurrentViewType		= VIEWTYPE_NONE;

	//	ﾀｲﾑﾏﾈｰｼﾞｬ
	private TimeMgr				mTimeMgr				= null;
	
	public AppData(SettingActivity activity) {
		mActivity		= activity;
		mAppSettings	= new AppSettings( activity );
		// Settings are loaded before TimeMgr is built, so TimeMgr is handed the already-loaded
		// AppSettings object.
		mAppSettings.load();
		
		//	ﾀｲﾑﾏﾈｰｼﾞｬを生成
		mTimeMgr		= new TimeMgr(activity, mAppSettings);
	}

	public SettingActivity getActivity(){
		return mActivity;
	}

	public AppSettings getAppSettings(){
		return mAppSettings;
	}
	
	/**
	 * 指定タイプの画面を表示
	 */
	public boolean showView(int viewType){
		boolean ret = false;

		// Asking again for the screen type already shown returns false and does not rebuild the
		// view.
		if( mCurrentViewType != viewType )
		{
			Activity activity = getActivity();
			if( activity != null )
			{
				View			view	= null;
	
				switch( viewType )
				{
				case VIEWTYPE_SETTING:
					view			= new SettingView(activity, this);
					break;
				}
	
				// A type with no case in the switch leaves view null, so nothing changes and false
				// is returned.
				if( view != null )
				{
					try{
						activity.setContentView(view);
					}catch(Exception ex){
						;
					}
					// The type is recorded and true returned even if setContentView threw, since
					// that exception is swallowed.
					mCurrentViewType	= viewType;
					ret			= true;
				}
			}
		}
		
		return ret;
	}
	
	public String getVerString(){
		String ret = null;
		Activity activity = getActivity();
		if( activity != null )
		{
			PackageInfo info = null;
	        try{
	            info			= activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
	        }catch(Exception ex){
	        	;
	        }
	        // Returns null when there is no activity or the package lookup fails.
	        if( info != null )
	        {
	        	ret = "Version "+info.versionName;
	        }
		}
		
		return ret;
	}
	
	public TimeMgr getTimeMgr(){
		return mTimeMgr;
	}
}
