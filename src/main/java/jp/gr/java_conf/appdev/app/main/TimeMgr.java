/*
 * Runs a 1000 ms TickHandler loop that checks the clock on each tick and, depending on the
 * settings mode, queues a time-signal or alarm command through CommandMgr. mOnCommandListener
 * receives those commands and runs the Vibrator: either a single pulse, or a pattern that counts
 * hours, tens of minutes and single minutes. mOldTime holds the last firing time and throttles the
 * tick checks. mVibrateTime and mVibrateLength track whether a pattern is still playing, which
 * drives isExecuting and the NotifiListener updates.
 */
package jp.gr.java_conf.appdev.app.main;

import android.content.Context;
import android.os.Vibrator;

import java.util.Calendar;

import jp.gr.java_conf.appdev.tools.CommandMgr;
import jp.gr.java_conf.appdev.tools.TickHandler;
import jp.gr.java_conf.appdev.tools.ToolDbg;

/**
 * Drives a tick about once per second. Depending on AppSettings it vibrates the time as a pulse
 * pattern (TIMERMODE_TIME) or a single pulse every alarm interval (TIMERMODE_ALARM).
 */
public class TimeMgr {
	//-------------------------------------------------------------------------------
	public interface NotifiListener {
		void onUpdate(boolean executing);
	}

	//-------------------------------------------------------------------------------
	private AppSettings mAppSettings = null;
	private Context mContext = null;
	private TickHandler mTickHandler = null;
	private CommandMgr mCommandMgr = null;
	
	private boolean mPauseFlag = false;
	/**
	 * Time in ms of the last tick that queued a vibration. Both modes measure their gap from it.
	 */
	private long mOldTime = 0;
	private long mVibrateTime = 0;
	/**
	 * Start time and expected total ms of the current pattern. cancelVibrate resets both to 0 so
	 * isExecuting turns false.
	 */
	private long mVibrateLength = 0;
	
	private NotifiListener mNotifiListener = null;
	
	//-------------------------------------------------------------------------------
	public TimeMgr(Context context, AppSettings setting) {
		mContext = context;
		mAppSettings = setting;
		// Field initializers run before the constructor body, so mOnCommandListener is already
		// non-null here.
		mCommandMgr = new CommandMgr(mOnCommandListener);
	}
	
	public void pause() {
		stopTimer();
	}

	public void resume() {
		startTimer();
	}
	
	public void setNotifiListener(NotifiListener listener) {
		mNotifiListener = listener;
	}
	
	//-------------------------------------------------------------------------------
	// ハンドラ
	public TickHandler.OnHandler mOnHandler = new TickHandler.OnHandler() {
		private int		mMinutOld = -1;

		public boolean onHandle() {
			boolean fNotify = false;
			if (mPauseFlag == false) {
				Calendar cal = Calendar.getInstance();
				Calendar calOld = Calendar.getInstance();
				calOld.setTimeInMillis(mOldTime);
				long newTime = cal.getTimeInMillis();
		   		int sec = cal.get(Calendar.SECOND);
		   		int minute = cal.get(Calendar.MINUTE);
		   		// Calendar.HOUR is 0–11, so noon and midnight give 0, and executeVibrate maps that
		   		// to 12.
		   		int hour = cal.get(Calendar.HOUR);

		   		switch (getTimerMode()) {
		    	case AppStatics.TIMERMODE_TIME:	// time signal mode
		   			// Fires only when more than 599 s have passed since the last firing. This
		   			// stops repeated ticks within the matching minute. With interval 15, a firing
		   			// at 12:15:00 blocks until 12:24:59, and the next match is 12:30.
		   			if ((mOldTime + 10 * 1000 * 60 - 1000) < newTime) {
	   					int interval = getTimeInterval();
	   					// The interval is a divisor here, so the setting must be non-zero.
	   					if ((minute % interval) == 0) {
	   						ToolDbg.logout("at time!");
	   						sendCommand(AppStatics.COMMAND_EXECUTEVIB_TIME, hour, minute);
	   						fNotify = true;	   						
	   					}
	   				}
		   			break;
		    	case AppStatics.TIMERMODE_ALARM:	// alarm mode
		    		{
	   					int interval = getAlarmInterval();
	   					// With an interval of 60, a firing at t blocks every tick until t + 60000
	   					// ms. The long literal keeps the multiply in 64 bits.
	   					if ((mOldTime + interval * 1000L) <= newTime) {
	   							sendCommand(AppStatics.COMMAND_EXECUTEVIB_ALARM);
		   						fNotify = true;
	   					}
		    		}
		   			break;
		    	}
		   		mMinutOld = minute;
		   		if (fNotify) {
		   			// mOldTime moves only when something was queued, so the gap is measured from
		   			// the last vibration and not from the last tick.
		   			mOldTime = newTime;
		   		}
			}
			return true;
		}
	};

	public CommandMgr.OnCommandListener mOnCommandListener = new CommandMgr.OnCommandListener() {
		public void onExecute(int command, int param1, int param2, Object obj) {
	   		switch (command) {
	    	case AppStatics.COMMAND_EXECUTEVIB_TIME:	// time signal
	    		executeVibrate(param1, param2);
	    		break;
	    	case AppStatics.COMMAND_EXECUTEVIB_ALARM:	// alarm
	    		executeVibrate();
	    		break;
	    	case AppStatics.COMMAND_ONUPDATE:	// vibration state update
	    		if (mNotifiListener != null) {
	    			mNotifiListener.onUpdate(isExecuting());
	    		}
	            break;
	    	}
		}
	};

	//-------------------------------------------------------------------------------
	public void startTimer() {	//ハンドラ起動
		// Stopping first keeps at most one TickHandler alive and also cancels any running pattern.
		stopTimer();
		long t = calcSleepTime();
		if (t > 0) {
			// Backdating by 9 minutes makes time-signal mode eligible about 59 s after start (599
			// s − 540 s). In alarm mode, any interval up to 540 s fires on the first tick.
			mOldTime = System.currentTimeMillis() - (9 * 1000 * 60);
			mVibrateTime = 0;
			mTickHandler = new TickHandler(mOnHandler);
			mTickHandler.setSleepTime(calcSleepTime());
			mTickHandler.start(100);
		}
	}

	public void stopTimer() {	//ハンドラ停止
		// Any pattern still playing is cut off whenever ticking stops, including through pause().
		cancelVibrate();
		if (mTickHandler != null) {
			mTickHandler.stop();
		}
		mTickHandler = null;
	}

	//-------------------------------------------------------------------------------
	private long calcSleepTime() {
		long t = 1000;
		return t;
	}
	
	private Context getContext() {
		return mContext;
	}

	private AppSettings getAppSettings() {
		return mAppSettings;
	}
	
	// 時報関連
	public int getTimerMode() {
		return getAppSettings().mTimerMode;
	}
	
	public int getTimeInterval() {
		return getAppSettings().mTimeInterval;
	}
	
	public int getAlarmInterval() {
		return getAppSettings().mAlarmInterval;
	}
	
	public float getVibrateGain() {
		// The stored gain is a percentage, so 60 becomes 0.6, and 50 ms × 0.6 gives a 30 ms pulse.
		return getAppSettings().mVibrateGain / 100.0f;
	}
	
	// 実行中か
	public boolean isExecuting() {
		// True while the current time is inside the recorded pattern window. After cancelVibrate
		// both values are 0, so it is false.
		return ((mVibrateTime + mVibrateLength) > System.currentTimeMillis());
	}
	
	// バイブ実行
	public void executeVibrate() {	// アラーム用
		float gain = getVibrateGain();
		// A single pulse of 50 ms scaled by gain. It does not set mVibrateTime, so isExecuting
		// stays unaffected.
		long vibratetime = (long)(50.0f * gain);
		try {
    		ToolDbg.logout("-vibrator");
			Vibrator vibrator = getVibrator();
            if (vibrator != null) {
            	vibrator.vibrate(vibratetime);
            }
    	} catch(Exception e) {
    	}
	}
	
	public void executeVibrate(int time_h, int time_m) {
		executeVibrate(time_h, time_m, true);
	}

	public void executeVibrate(int time_h, int time_m, boolean fStopFunc) {
		ToolDbg.logout("executeVibrate");
		
		// With fStopFunc true, a call made while a pattern is still playing cancels it instead of
		// starting a new one.
		if ((fStopFunc == false) || (isExecuting() == false)) {
			int m1 = time_m / 10;
			int m2 = time_m - (m1 * 10);
			if (time_h == 0) {
				time_h = 12;
			}
			ToolDbg.logout("h=" + time_h);
			ToolDbg.logout("m1=" + m1);
			ToolDbg.logout("m2=" + m2);
			float gain = getVibrateGain();
			ToolDbg.logout("gain=" + gain);
			long vibtime_h = (long)(50.0f * gain);
			long vibtime_m = vibtime_h;
			long silenttime = 500;
			long sum_t = 0;
			// Keeps each pulse at least 1 ms even when the gain rounds it down to 0.
			if (vibtime_h < 1) {
				vibtime_h = 1;
			}
			if (vibtime_m < 1) {
				vibtime_m = 1;
			}
			ToolDbg.logout("vibtime_h=" + vibtime_h);
			ToolDbg.logout("vibtime_m=" + vibtime_m);
			// Each pulse takes one off/on pair, plus one separator pair after the hours and one
			// after the tens. For 3:25, that is h=3, m1=2, m2=5, so l = (4+3+5)×2 = 24 entries.
			int l = ((time_h + 1) + (m1 + 1) + m2) * 2;
	        long[] pattern = new long[l];
	        int i, offs = 0;
	        // 時間(1)
	        for (i = 0; i < time_h; i++) {
	            // Vibrator patterns alternate off and on durations starting with off, so each
	            // count is 500 ms of silence followed by one pulse.
	            pattern[i * 2 + offs + 0] = silenttime;
	            pattern[i * 2 + offs + 1] = vibtime_h;
	            sum_t += silenttime + vibtime_h;
	        }
	        offs += time_h * 2;
	        // The separator is a 1000 ms gap with a zero-length pulse. With gain 1.0, 3:25 totals
	        // 3×550 + 1000 + 2×550 + 1000 + 5×550 = 7500 ms.
	        pattern[offs + 0] = 1000;
	        pattern[offs + 1] = 0;
	        sum_t += 1000;
	        offs += 2;
	        // 分(10)
	        for (i = 0; i < m1; i++) {
	            pattern[i * 2 + offs + 0] = silenttime;
	            pattern[i * 2 + offs + 1] = vibtime_m;
	            sum_t += silenttime + vibtime_m;
	        }
	        offs += m1 * 2;
	        pattern[offs + 0] = 1000;
	        pattern[offs + 1] = 0;
	        sum_t += 1000;
	        offs += 2;
	        // 分(1)
	        for (i = 0; i < m2; i++) {
	            pattern[i * 2 + offs + 0] = silenttime;
	            pattern[i * 2 + offs + 1] = vibtime_m;
	            sum_t += silenttime + vibtime_m;
	        }
	        // バイブ実行
	    	try {
	    		ToolDbg.logout("-vibrator");
				Vibrator vibrator = getVibrator();
				if (vibrator != null) {
					// Repeat index −1 plays the pattern once. The window is recorded only when a
					// Vibrator exists.
					vibrator.vibrate(pattern, -1);
					mVibrateTime = System.currentTimeMillis();
					mVibrateLength = sum_t;
				}
	    	} catch(Exception e) {
	    	}
	        if (mNotifiListener != null) {
	        	mNotifiListener.onUpdate(true);
	        	// Passes sum_t as the wait of COMMAND_ONUPDATE, so the listener can read isExecuting
	        	// again when the pattern ends.
	        	sendCommand(AppStatics.COMMAND_ONUPDATE, 0, 0, null, (int)sum_t);
	        }
		} else {
			cancelVibrate();
		}
	}
	
	public void cancelVibrate() {
    	try {
    		ToolDbg.logout("-vibrator cancel");
			Vibrator vibrator = getVibrator();
			if (vibrator != null) {
				vibrator.cancel();
				mVibrateTime = 0;
				mVibrateLength = 0;
				
				// Sends COMMAND_ONUPDATE so the listener sees the stopped state.
				sendCommand(AppStatics.COMMAND_ONUPDATE, 0, 0, null, 10);
			}
    	} catch(Exception e) {
    	}
	}
	
	private Vibrator getVibrator() {
        Context context = getContext();
        // Looked up again on each call from the stored context. A null result makes each vibrate
        // and cancel call do nothing.
        return (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	//-------------------------------------------------------------------------------
	public void sendCommand(int commandType) {
		sendCommand(commandType, 0, 0, null, 0);
	}
	
	public void sendCommand(int commandType, int param1) {
		sendCommand(commandType, param1, 0, null, 0);
	}
	
	public void sendCommand(int commandType, int param1, int param2) {
		sendCommand(commandType, param1, param2, null, 0);
	}
	
	public void sendCommand(int commandType, int param1, int param2, Object obj, int wait) {
		if (mCommandMgr != null) {
			mCommandMgr.sendCommand(commandType, param1, param2, obj, wait);
		}
	}
}
