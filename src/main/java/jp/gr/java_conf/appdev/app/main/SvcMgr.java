/*
 * Wraps one Android service, the class held in mServiceClass, for an Activity. It can start, stop
 * and bind that service and check whether it is running. Once bound, the ServiceConnection stores
 * the remote ISvc proxy in iSvc and registers iSvcCb so the service can call back. Those callbacks
 * are forwarded to the OnSvcListener. service_execute sends requests the other way and only works
 * while iSvc is set, so bind() must come first and the connection must have arrived.
 */
package jp.gr.java_conf.appdev.app.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.Iterator;
import java.util.List;

import jp.gr.java_conf.appdev.app.service.ISvc;
import jp.gr.java_conf.appdev.app.service.ISvcCb;
import jp.gr.java_conf.appdev.app.service.MainService;
import jp.gr.java_conf.appdev.tools.ToolDbg;

public class SvcMgr {
	// service class
	public static Class<?> mServiceClass = MainService.class;	//サービスのクラス指定

	//-------------------------------------------------------------------------------
	public interface OnSvcListener {
		int callback(int type, int param1, int param2, String s);
	}

	private Activity mActivity = null;
	/**
	 * Set only in onServiceConnected and cleared only in onServiceDisconnected. While it is null,
	 * service_execute returns the caller's error value and callback registration is skipped.
	 */
	private ISvc iSvc = null;
	private boolean mFlagBind = false;
	private OnSvcListener mOnSvcListener = null;

	public SvcMgr(Activity act) {
		mActivity = act;
	}

	public void setOnSvcListener(OnSvcListener listener) {
		mOnSvcListener = listener;
	}

	/**
	 * サービスが開始している場合はtrueを返す
	 */
	public boolean isRunning() {
		// Scans every running service the system reports (MAX_VALUE removes the limit) and matches
		// the canonical name of mServiceClass against each class name. With no Activity it reports
		// false.
		boolean ret = false;
		if (mActivity != null) {
			ActivityManager activityManager = (ActivityManager)mActivity.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningServiceInfo>
			   serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
			Iterator<ActivityManager.RunningServiceInfo> iterator = serviceList.iterator();
			while(iterator.hasNext()){
				ActivityManager.RunningServiceInfo runningServiceInfo =
				   iterator.next();
				
				if(mServiceClass.getCanonicalName().equals(runningServiceInfo.service.getClassName())) {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}

	public boolean isBinding() {
		return mFlagBind;
	}

	public boolean start() {
		ToolDbg.logout("start");
		boolean ret = false;
		if (mActivity != null) {
	        try {
	        	Intent intent = new Intent(mActivity, mServiceClass);
	        	// startService returns the started component, or null when the service cannot be
	        	// found. Only a non-null name counts as success, and any thrown exception also
	        	// yields false.
	        	ComponentName name = mActivity.startService(intent);
	        	ToolDbg.logout("name=" + name);
	        	if (name != null) {
	        		ret = true;
	        	}
	        } catch (Exception e) {
	        	ToolDbg.logout("Exception! start Service : " + e);
	        }
		}
        ToolDbg.logout("start -> " + ret);
        return ret;
	}

	public boolean stop() {
		ToolDbg.logout("stop");
		boolean ret = false;
		if (mActivity != null) {
	        try {
	        	Intent intent = new Intent(mActivity, mServiceClass);
	        	ret = mActivity.stopService(intent);
	        } catch (Exception e) {
	        	ToolDbg.logout("Exception! stop Service : " + e);
	        }
		}
        ToolDbg.logout("stop -> " + ret);
        return ret;
	}
	
	// コネクションを貼る
	public boolean bind() {
		ToolDbg.logout("bind");
		boolean ret = false;
		if (mActivity != null) {
	        try {
	        	Intent intent = new Intent(mActivity, mServiceClass);
	    		// BIND_AUTO_CREATE creates the service if needed. The proxy arrives later through
	    		// mSvcConnect, so a true result means binding was requested, not that iSvc is
	    		// ready.
	    		boolean res = mActivity.bindService(intent, mSvcConnect, Context.BIND_AUTO_CREATE);
                if (false == res) {
                    ToolDbg.logout("bindService->false");
                } else {
                    // At this point iSvc is normally still null from any earlier disconnect, so
                    // this call may do nothing. The callback is registered again in
                    // onServiceConnected once the proxy exists.
                    service_setCallback(true);
                    mFlagBind = true;
                    ret = true;
                }
	        } catch (Exception e) {
	        	ToolDbg.logout("Exception! bind : " + e);
	        }
		}
		return ret;
	}
	
	public boolean unbind() {
		ToolDbg.logout("unbind");
		boolean ret = false;
		if (mActivity != null) {
	        try {
	        	// The callback is cleared before unbinding while the proxy can still be reached.
	        	// iSvc itself is not reset here, only in onServiceDisconnected.
	        	service_setCallback(false);
	        	mActivity.unbindService(mSvcConnect);
	        	mFlagBind = false;
	        	ret = true;
	        } catch (Exception e) {
	        	ToolDbg.logout("Exception! unbind : " + e);
	        }
		}
		return ret;
	}

	public int service_execute(int type, int param1, int param2, String s, int errorvalue) {
		// Returns errorvalue when not connected or when the remote call throws. For example,
		// service_execute(t, 0, 0, null, -1) gives -1 before the connection arrives.
		int ret = errorvalue;
        ToolDbg.logout("service_execute( " + type + " )");
        if (iSvc != null) {
        	ToolDbg.logout("-1");
        	try {
        		ret = iSvc.execute(type, param1, param2, s);
        	} catch (Exception e) {
        		ToolDbg.logout("Exception! " + e);
        	}
        }
        return ret;
	}

	/**
	 * サービスコネクション
	 */
	private ServiceConnection mSvcConnect = new ServiceConnection() {
		// サービスが呼び出された
	    public void onServiceConnected(ComponentName className, IBinder service) {
	    	ToolDbg.logout("onServiceConnected : " + className);
            // asInterface turns the raw binder into the ISvc proxy used by service_execute and
            // service_setCallback.
            iSvc = ISvc.Stub.asInterface(service);
            // Registers iSvcCb now that a proxy exists, which covers binds where the earlier call
            // in bind() was skipped.
            service_setCallback(true);
	    }

	    // サービスが切り離された
		public void onServiceDisconnected(ComponentName className) {
	    	ToolDbg.logout("onServiceDisconnected : " + className);
            iSvc = null;
        }
	};

	private boolean service_setCallback(boolean bSet) {
        boolean ret = false;
        if (iSvc != null) {
        	try {
        		// true registers this manager's stub and false passes null to deregister.
        		// Exceptions are swallowed, and the result is always false.
        		iSvc.setcallback(bSet ? iSvcCb : null);
        	} catch (Exception e) {
        	}
        }
        return ret;
	}

	// 自分のコールバックインターフェース実装
    private ISvcCb.Stub iSvcCb = new ISvcCb.Stub() {
        @Override
        public int callback(int type, int param1, int param2, String s)
                    throws RemoteException {
        	ToolDbg.logout("callback");
        	ToolDbg.logout("type=" + type);
        	ToolDbg.logout("param1=" + param1);
        	ToolDbg.logout("param2=" + param2);
        	ToolDbg.logout("s=" + s);
        	if (mOnSvcListener != null) {
        		// The listener's return value is dropped, and the service always receives 0.
        		mOnSvcListener.callback(type, param1, param2, s);
        	}
            return 0;
        }
    };
}
