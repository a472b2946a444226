/*
 * Shows a black first screen whose only purpose is to let layout finish before the app starts
 * initializing. Each window focus change starts a thread that posts a readiness check to the
 * Handler every 100 ms. Once the client view has a positive size, initapp runs and sets mInited,
 * which ends the polling.
 */
package jp.gr.java_conf.appdev.app.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import jp.gr.java_conf.appdev.tools.ToolDbg;

/**
 * First screen that holds an invisible button. Once the client view has a size, initapp stores the
 * button's height and sends COMMAND_INITAPP.
 */
public class View_FirstShow extends ViewBase {
	// フラグ
	private boolean mInited = false;
	// クラス
	private Handler mHandler = null;

	// コントロール
	private Button mButton = null;
	public View_FirstShow(Context context, AppData appData) {
		super(context, appData, AppStatics.VIEWTYPE_APP_FIRSTSHOW);
		// Created on the constructing thread, so posted checks run on that thread's Looper and can
		// safely read view sizes.
		mHandler = new Handler();
	}

	@Override
	public boolean initCtrl() {
		boolean ret = false;
		do {
			// 常に親を呼び出す
			if (super.initCtrl() == false) {
				break;
			}
			
			LinearLayout clientView = null;
			Context c = null;
			if ((clientView = getClientView()) == null) {
				break;
			}
			if ((c = getContext()) == null) {
				break;
			}
			// 背景
			setBackgroundColor(Color.BLACK);
			clientView.setBackgroundColor(Color.BLACK);
			
			mButton = new Button(c);
			mButton.setCompoundDrawablesWithIntrinsicBounds(0, android.R.drawable.ic_menu_gallery, 0, 0);
			mButton.setText(" ");
	        LinearLayout.LayoutParams lp_btn1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	        lp_btn1.setMargins(5, 2, 2, 0);
	        mButton.setLayoutParams(lp_btn1);
	        // INVISIBLE still takes part in layout, so the button gets a real measured height
	        // while staying unseen.
	        mButton.setVisibility(View.INVISIBLE);
	        clientView.addView(mButton);
			
	        setFocusable(true);
		} while (false);
		return ret;
	}

	// 初期化
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		ToolDbg.logout("onWindowFocusChanged (" + hasWindowFocus);
		try {
			// A thread starts on both gaining and losing focus. Several threads may therefore poll
			// at once, and mInited lets only the first successful check continue.
			AppInitThread t = new AppInitThread();
			t.start();
		} catch(Exception e) {
		}
	}
	
	private void initapp() {
		do {
			if (mAppData == null) {
				break;
			}
			// Skips the work when AppData already reports initialization done or when this view
			// has already run it.
			if (mAppData.getInitState()) {
				break;
			}
			if (mInited) {
				break;
			}
			// Set before the command is sent, so later posted checks from any polling thread stop
			// here.
			mInited = true;

			mAppData.setBtnHeight(mButton.getHeight());
	    	mAppData.sendCommand(AppStatics.COMMAND_INITAPP);
		} while (false);
	}
	
	private boolean checkReady() {
		boolean ret = false;
		do {
			if (mAppData == null) {
				break;
			}
			LinearLayout view = getClientView();
			if (view == null) {
				break;
			}
			int w = view.getWidth();
			int h = view.getHeight();
			// A zero size means layout has not run yet, and the button height read in initapp
			// would still be 0.
			if ((w <= 0) || (h <= 0)) {
				break;
			}
			ret = true;
		} while (false);
		return ret;
	}

	//-------------------------------------------------------------------------------
	public class AppInitThread extends Thread {
	    @Override
		public void run() {
			ToolDbg.logout("AppInitThread - run");
			// Stops once mInited is set. Each pass waits 100 ms and then queues one readiness
			// check.
			while ((mHandler != null) && (mInited == false)) {
				try {
					Thread.sleep(100);
				} catch (Exception e) {
				}
				mHandler.post(new Runnable() {
					public void run() {
						if (checkReady() == true) {
							initapp();
						}
				    }
				});
			}
			ToolDbg.logout("AppInitThread - run -end");
	    }
	}
}
