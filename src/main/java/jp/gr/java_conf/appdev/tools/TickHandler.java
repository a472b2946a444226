/*
 * Runs a callback repeatedly on a java.util.Timer thread, not on the Handler's own thread. start
 * cancels any running timer, then schedules a task that waits delay milliseconds and repeats every
 * mSleepTime milliseconds, skipping the callback while the stop flag is set. mCmd offers a second
 * route that calls the same callback through the CommandMgr created in the constructor.
 */
package jp.gr.java_conf.appdev.tools;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 一定間隔でTick処理を呼び出すヘルパークラス
 * 【利用方法】<br>
 * ・TickHandler tickHandler= new TickHandler(OnHandleObject)<br>
 * ・tickHandler.setSleepTime(long Tick[msec])<br>
 * ・tickHandler.start(long delay)<br>
 * ・tickHandler.stop()<br>
 */
public class TickHandler extends Handler {
	static private int mStaticCount=0;//インスタンス数カウント用
	private long mSleepTime=200; // スレッドの休止時間
	private boolean mReqStop=false; // 停止するフラグ
	private OnHandler mOnHandler=null;
	private Timer mTimer=null;
	private CommandMgr mCommandMgr=null;
	
	public static interface OnHandler{
		/**
		 * Tick処理用Interface
		 */
		public boolean onHandle();
	}
	
	public TickHandler(OnHandler h){
		mOnHandler=h;
		mStaticCount++;
		// Field initializers run before the constructor body, so mCmd is already set when it is
		// passed here.
		mCommandMgr=new CommandMgr(mCmd);
	}
	
	public void setReqStop(boolean f){mReqStop=f;}
	public boolean isReqStop(){return mReqStop;}
	public void setSleepTime(long t){mSleepTime=t;}
	public long getSleepTime(){return mSleepTime;}

	public void start(long delay){
		ToolDbg.logout("******* start(" + delay + ")");
		ToolDbg.logout("mSleepTime=" + mSleepTime);
		ToolDbg.logout("mStaticCount=" + mStaticCount);
		stop();
		// A period of zero or less leaves the timer stopped, since stop has already run.
		if(mSleepTime>0){
			setReqStop(false);
	        TimerTask task=new TimerTask(){
				@Override
				public void run() {
					if(! mReqStop && mOnHandler!=null){
						mOnHandler.onHandle();
					}
				}};
			try{
				mTimer=new Timer();
				mTimer.schedule(task, delay, mSleepTime);
			}catch(Exception e){ToolDbg.logout("Exception! start : " + e);}
		}
	}
	
	public void stop(){
		setReqStop(true);
		if(mTimer!=null){
			try{mTimer.cancel();}catch(Exception e){ToolDbg.logout("Exception! cancel : " + e);}
		mTimer=null;
		}
	}

	public CommandMgr.OnCommandListener mCmd=new CommandMgr.OnCommandListener(){
		@Override
		public void onExecute(int command, int param1, int param2, Object obj) {
			ToolDbg.logout("mOnHandler=" + mOnHandler);
			if(mOnHandler!=null){
				mOnHandler.onHandle();
			}
		}};
}
