/*
 * Holds one partial wake lock, which keeps the CPU running while the screen may turn off: init
 * creates it once, startCancelSleep acquires it, and stopCancelSleep releases it.
 */
package jp.gr.java_conf.appdev.tools;

import android.content.Context;
import android.os.PowerManager;

/**
 * スリープをブロックするためのクラス
 *
 *  init(c, myTag);
 * startCancelSleep();
 * ...
 * stopCancelSleep();
 */
public class SleepLockMgr {
	private PowerManager.WakeLock	mWakeLock=null;

	public boolean init(Context c, String myTag){
		// A second init with a lock already created keeps the existing lock and just reports true.
		if(myTag!=null && c!=null && mWakeLock==null ){
	    	try{
	    		PowerManager pm = (PowerManager) c.getSystemService(Context.POWER_SERVICE);
	    		int flag = PowerManager.PARTIAL_WAKE_LOCK;
	    		mWakeLock = pm.newWakeLock(flag, myTag);
	    	}catch(Exception e){
	    		mWakeLock=null;
	    	}
		}
		return(mWakeLock!=null);
	}
	
	private PowerManager.WakeLock getWakeLock(){
		return mWakeLock;
	}

	public void startCancelSleep(){startCancelSleep(0);}//timeout=0:ずっとかける場合
	public void startCancelSleep(long time){
		if(getWakeLock()!=null){
			try{
				if(time==0){
					getWakeLock().acquire();
				}
				else{
					// A positive time acquires the lock for that many milliseconds, after which
					// the system releases it by itself.
					getWakeLock().acquire(time);
				}
			}catch(Exception e){
				ToolDbg.logout("Exception! acquire " + e);
			}
		}
	}

	public void stopCancelSleep(){
		try{
			getWakeLock().release();
		}catch(Exception e){
		}
	}
}
