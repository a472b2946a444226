/*
 * Base screen class that builds a fixed nesting of layouts in initCtrl. The nesting is this view,
 * then a FrameLayout, then a main LinearLayout, then an optional ScrollView, then the client
 * LinearLayout that subclasses fill through getClientView. The remaining public methods are
 * default hooks for subclasses to override. updateOrientationType and addMsg draw on the shared
 * AppData for the Activity and the scaled density.
 */
package jp.gr.java_conf.appdev.app.main;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import jp.gr.java_conf.appdev.tools.ToolDbg;

public abstract class ViewBase extends LinearLayout {
	protected AppData mAppData = null;
	protected int mViewType = -1;
	protected FrameLayout mFrameLayout = null;
	protected LinearLayout mLinearLayoutMain = null;
	protected ScrollView mScrollView = null;
	protected LinearLayout mLinearLayoutClient = null;
	/**
	 * Read only inside initCtrl, so a subclass must set it before calling super.initCtrl() for the
	 * ScrollView to be created.
	 */
	protected boolean mHasScroll = false;
	/**
	 * Passed straight to setRequestedOrientation. The default −1 equals
	 * SCREEN_ORIENTATION_UNSPECIFIED.
	 */
	protected int mOrientationType = -1;
	
	public ViewBase(Context context, AppData appData, int viewType) {
        super(context);
        mAppData = appData;
        mViewType = viewType;
	}

	public boolean initCtrl() {
		boolean ret = false;
		// A missing AppData or Context returns false and leaves every layout field null, so
		// getClientView returns null as well.
		do {
			if (mAppData == null) {
				break;
			}
			Context c = getContext();
			if (c == null) {
				break;
			}
			ret = true;
			setOrientation(LinearLayout.VERTICAL);
	        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

	        // FrameLayout
			setBackgroundColor(Color.WHITE);
	    	FrameLayout frame = new FrameLayout(c);
	    	frame.setBackgroundColor(Color.TRANSPARENT);
	        LinearLayout.LayoutParams lp_frame = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	        lp_frame.setMargins(0, 0, 0, 0);
	        frame.setLayoutParams(lp_frame);
	        addView(frame);
	        mFrameLayout = frame;
	        // LinearLayout
	        LinearLayout layout = new LinearLayout(c);
	        layout.setOrientation(LinearLayout.VERTICAL);
	        layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
	        LinearLayout.LayoutParams lp_linear = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	        lp_linear.setMargins(0, 0, 0, 0);
	        layout.setLayoutParams(lp_linear);
	        mFrameLayout.addView(layout);
	        mLinearLayoutMain = layout;
	        // ScrollView
	        ScrollView scroll = null;
	        if (mHasScroll) {
	        	scroll = new ScrollView(c);
	        	scroll.setVerticalScrollBarEnabled(true);
	        	scroll.setVerticalFadingEdgeEnabled(false);
		        LinearLayout.LayoutParams lp_scroll = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		        lp_scroll.setMargins(0, 0, 0, 0);
		        scroll.setLayoutParams(lp_scroll);
		        mLinearLayoutMain.addView(scroll);
		        mScrollView = scroll;
	        }
	        // LinearLayout2
	        layout = new LinearLayout(c);
	        layout.setOrientation(LinearLayout.VERTICAL);
	        layout.setGravity(Gravity.TOP | Gravity.LEFT);
	        layout.setBackgroundColor(Color.TRANSPARENT);
	        LinearLayout.LayoutParams lp_linear2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	        lp_linear2.setMargins(0, 0, 0, 0);
	        layout.setLayoutParams(lp_linear2);
	        // The client layout goes inside the ScrollView when there is one, because a ScrollView
	        // takes a single child.
	        if (scroll != null) {
	        	scroll.addView(layout);
	        } else {
		        mLinearLayoutMain.addView(layout);
	        }
	        mLinearLayoutClient = layout;
		} while (false);
		return ret;
	}
	
	/**
	 * Default hooks: startView succeeds, backView reports it did not handle back, and updatePhase
	 * reports no change.
	 */
	public boolean startView() {
		return true;
	}
	
	public boolean backView() {
		return false;
	}
	
	public void updateOrientationType() {
		if ((mAppData != null) &&
			(mAppData.getActivity() != null)) {
	        try {
	        	// Exceptions from the Activity call are logged and dropped, so the orientation
	        	// request simply does not take effect.
	        	mAppData.getActivity().setRequestedOrientation(getOrientationType());
	        } catch (Exception e) {
	        	ToolDbg.logout("Exception! setRequestedOrientation " + e);
	        }
		}
	}
	
	public boolean updatePhase() {
		return false;
	}
	
	public void updateView() {
	}
	
	protected LinearLayout getClientView() {
		return mLinearLayoutClient;
	}
	
	public int getOrientationType() {
		return mOrientationType;
	}
	
	protected boolean addMsg(String msg, LinearLayout parent) {
		boolean ret = false;
		do {
			if (parent == null) {
				break;
			}
			Context c = getContext();
			if (c == null) {
				break;
			}
			float sd = mAppData.getScaledDensity();
			// The margin is 10 scaled by density, so with a density of 2.0 each side gets 20 px.
			// mAppData must be non-null here.
			int mg = (int)(10.0f * sd);
			int textSize = 25;
			int textColor = Color.GRAY;
			TextView textView = new TextView(c);
			textView.setGravity(Gravity.CENTER);
			// A null message shows as an empty line instead of failing.
			textView.setText((msg == null) ? "" : msg);
			textView.setTextSize(textSize);
			textView.setTextColor(textColor);
			LinearLayout.LayoutParams lp_param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			lp_param.setMargins(mg, mg, mg, mg);
			textView.setLayoutParams(lp_param);
			parent.addView(textView);
			ret = true;
		} while (false);
		return ret;
	}
}
