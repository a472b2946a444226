/*
 * Runs as a sticky background service: onCreate builds and starts AppData, onDestroy ends it, and
 * binding hands the activity the ISvc binder. The activity registers an ISvcCb through that
 * binder, after which executecallback can push commands back to it. Commands from the activity go
 * to AppData.execute.
 */
package jp.gr.java_conf.appdev.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import jp.gr.java_conf.appdev.tools.ToolDbg;

// バックグランド常駐サービス
public class MainService extends Service {
	private AppData mAppData=null;							// アプリデータ
	private ISvcCb iSvcCb=null;

	// コンストラクタ
	public MainService() {
		super();
	}

	// 開始時
	public void onCreate() {
		logout("onCreate");
		// Guarded so that AppData is created and started once per service instance.
		if (mAppData==null) {
			mAppData=new AppData(this);
			mAppData.start();
		}
		super.onCreate();
	}

	// 終了時
	public void onDestroy() {
		logout("onDestroy");
		if (mAppData!=null) {
			mAppData.end();
		}
		super.onDestroy();
	}

	// 開始時
	// サービスにバインドされた場合に呼ばれる（アクティビティから呼ばれる）
	public IBinder onBind(Intent arg0) {
		logout("onBind");

		// 返すバインダーを設定する
		return iSvc;
	}

	// 終了時
	// サービスのバインドが解除された場合に呼ばれる（アクティビティから呼ばれる）
	public boolean onUnbind(Intent intent) {
		logout("onUnbind");
		return super.onUnbind(intent);
	}

	// 開始時
	public int onStartCommand(Intent intent,int flags,int startId) {
		logout("onStartCommand");
		// Asks the system to recreate the service if it is killed.
		return START_STICKY;
	}

	// サービスを終了させる
	public void stop() {
		this.stopSelf();
	}

	// サービスでの実行
	private ISvc.Stub iSvc=new ISvc.Stub() {
		// コールバックを設定する
		public void setcallback(ISvcCb callback) throws RemoteException {
			iSvcCb=callback;
		}

		// 実行
		public int execute(int comm,int arg0,int arg1,String str) throws RemoteException {
			logout("Activity -> Service");
			logout("execute");
			logout("type="+comm);
			logout("param1="+arg0);
			logout("param2="+arg1);
			logout("s="+str);

			// Returns 0 when AppData does not exist yet.
			return mAppData!=null?mAppData.execute(comm,arg0,arg1,str):0;
		}
	};

	// アクティビティーへのコールバック
	public int executecallback(int callbacktype,int param1,int param2,String s,int errorvalue) {
		// errorvalue is returned when no callback is registered, when AppData is missing, or when
		// the remote call throws.
		int ret=errorvalue;
		if (iSvcCb==null) {
			ToolDbg.logout("e1");
		} else if (mAppData==null) {
			ToolDbg.logout("e2");
		} else {
			try {
				logout("Service -> Activity");
				logout("callback");
				logout("type="+callbacktype);
				logout("param1="+param1);
				logout("param2="+param2);
				logout("s="+s);

				ret=iSvcCb.callback(callbacktype,param1,param2,s);
			} catch (Exception e) {
				logout("Exception! iSvcCb.callback : "+e);
			}
		}
		return ret;
	}

	// ログ出力
	private static void logout(String str) {
		ToolDbg.logout("(service)"+str);
	}
}
