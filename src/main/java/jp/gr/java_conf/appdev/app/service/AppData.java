/*
 * Holds the state of the resident service and ties its helpers together. The constructor builds
 * settings, a command manager, a time manager and a sleep lock, loads the settings, and subscribes
 * to the time manager so its updates are forwarded to the bound activity. start and end run in
 * mirrored order: start takes the sleep lock, resumes the timer, goes foreground and shows the
 * notification, and end undoes these in reverse. execute answers commands sent from the activity,
 * while executecallback sends commands back through the service.
 */
package jp.gr.java_conf.appdev.app.service;

import android.app.Notification;
import android.content.Context;

import jp.gr.java_conf.appdev.app.main.AppSettings;
import jp.gr.java_conf.appdev.app.main.AppStatics;
import jp.gr.java_conf.appdev.app.main.MainActivity;
import jp.gr.java_conf.appdev.app.main.TimeMgr;
import jp.gr.java_conf.appdev.app.secretwatch.R;
import jp.gr.java_conf.appdev.tools.CommandMgr;
import jp.gr.java_conf.appdev.tools.SleepLockMgr;
import jp.gr.java_conf.appdev.tools.Tools;

// 常駐サービスのアプリデータクラス
public class AppData {
	private MainService mService=null;								// サービス
	private CommandMgr mCommandMgr=null;							// コマンドマネージャー
	private AppSettings mAppSettings=null;							// 設定
	private TimeMgr mTimeMgr=null;									// タイムマネージャー
	private SleepLockMgr mSleepLockMgr=null;						// スリープロック
	/**
	 * Cleared by stopForeground; startForeground only acts while it is false.
	 */
	private boolean mForegroundFlag=false;							// フォアグランドか

	// コンストラクタ
	public AppData(MainService service) {
		mService=service;

		mAppSettings=new AppSettings(getContext());
		mCommandMgr=new CommandMgr(mOnCommandListener);
		mTimeMgr=new TimeMgr(getContext(),mAppSettings);

		mSleepLockMgr=new SleepLockMgr();
		mSleepLockMgr.init(getContext(),"jp.gr.java_conf.appdev.app.secretwatch.tag1");

		// Loaded after TimeMgr is built; the time manager holds the same AppSettings object that
		// load fills in.
		mAppSettings.load();	// 設定ファイルを読み込む

		// タイムマネージャのコールバックを定義する
		mTimeMgr.setNotifiListener(new TimeMgr.NotifiListener() {
			// 通知があったとき
			public void onUpdate(boolean fVibrating) {
				// Forwarded to the activity as COMMAND_UPDATEVIEW with arg0 set to 1 while
				// vibrating and 0 otherwise; -1 is the result if no callback can be made.
				executecallback(AppStatics.COMMAND_UPDATEVIEW,fVibrating?1:0,0,null,-1);
			}
		});
	}

	// Contextを取得する
	public Context getContext() {
		return mService;
	}

	// 設定マネージャを取得する
	public AppSettings getAppSettings() {
		return mAppSettings;
	}

	// タイムマネージャを取得する
	public TimeMgr getTimeMgr() {
		return mTimeMgr;
	}

	// 開始する
	public void start() {
		if (mSleepLockMgr!=null) {
			mSleepLockMgr.startCancelSleep();
		}

		// 時間マネージャーを開始する
		getTimeMgr().resume();

		// フォアグランド化する
		startForeground();

		// 通知パネルにメッセージを表示する
		showNotify();
	}

	// 終了する
	public void end() {
		// 通知パネルを消す
		closeNotify();

		// フォアグランドを解除する
		stopForeground(true);

		// 時間マネージャーを一時中断する
		getTimeMgr().pause();

		// ロック解除する
		if (mSleepLockMgr!=null) {
			mSleepLockMgr.stopCancelSleep();
		}
	}

	// フォアグランド化する
	public void startForeground() {
		if (!mForegroundFlag) {
			try {
				// A bare notification (icon 0, empty text) posted under id 555, apart from id 123
				// used by showNotify; any failure is ignored.
				Notification n=new Notification(0,"",System.currentTimeMillis());
				mService.startForeground(555,n);
			} catch (Exception e) {
			}
		}
	}

	// フォアグランドを解除する
	public void stopForeground(boolean removeNotify) {
		try {
			mService.stopForeground(removeNotify);
			mForegroundFlag=false;
		} catch (Exception e) {
		}
	}

	// 通知パネルにメッセージを表示する
	public void showNotify() {
		NotifiMgr.show(getContext(),123,R.drawable.ic_launcher,
					   null,
					   getResString(R.string.app_name),
					   getResString(R.string.text_notification_msg),
					   false,false,
					   MainActivity.class,0);
	}

	// 通知パネルを消す
	public void closeNotify() {
		// Cancels every notification of this app, not just the id 123 posted by showNotify.
		NotifiMgr.close(getContext());
	}

	// リソースの文字列を取得する
	public String getResString(int id) {
		return Tools.getResString(id,getContext());
	}

	// コマンドマネージャー
	public CommandMgr.OnCommandListener mOnCommandListener=new CommandMgr.OnCommandListener() {
		public void onExecute(int comm,int arg0,int arg1,Object obj) {
			// 実行されたコマンドの通知
		}
	};

	// サービスで実行させるコマンド
	public int execute(int comm,int arg0,int arg1,String str) {
		int ret=0;
		switch (comm) {
		// Unknown commands return 0.
		default:
			break;
		case AppStatics.COMMAND_EXECUTEVIB_TIME:
			getTimeMgr().executeVibrate(arg0,arg1);			// バイブレーション管理する
			break;
		case AppStatics.COMMAND_ISVIBRATING:
			// Returns 1 while the time manager is executing, else 0.
			ret=getTimeMgr().isExecuting()?1:0;
			break;
		}
		return ret;
	}

	// サービスからアクティビティーで実行させるコマンド
	public int executecallback(int comm,int arg0,int arg1,String str,int errorvalue) {
		// Without a service the result is -1, regardless of errorvalue.
		return mService!=null?mService.executecallback(comm,arg0,arg1,str,errorvalue):-1;
	}

	// コマンドマネージャーを実行する（パラメータ無し）
	public void sendCommand(int comm) {
		// These overloads fill the missing arguments with 0, a null object and a wait of 0.
		sendCommand(comm,0,0,null,0);
	}

	// コマンドマネージャーを実行する（arg0のみ）
	public void sendCommand(int comm,int arg0) {
		sendCommand(comm,arg0,0,null,0);
	}

	// コマンドマネージャーを実行する（arg0とarg1）
	public void sendCommand(int comm,int arg0,int arg1) {
		sendCommand(comm,arg0,arg1,null,0);
	}

	// コマンドマネージャーを実行する
	public void sendCommand(int comm,int arg0,int arg1,Object obj,int waitms) {
		// The command is silently dropped if no command manager exists.
		if (mCommandMgr!=null) {
			mCommandMgr.sendCommand(comm,arg0,arg1,obj,waitms);
		}
	}
}
