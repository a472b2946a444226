/*
 * Builds and refreshes the main screen. initCtrl fills the base class's client view with a
 * FrameLayout holding a vertical layout, where an InfoView takes the space and, when the app data
 * has an ad manager, a fixed-height ad strip sits beneath it. updateView chains to the base class
 * and then redraws the InfoView, so mInfoView must have been set by initCtrl or the redraw is
 * skipped. The remaining helpers resize and show or hide a button inside mCtrlBaseLayout and run
 * fade animations on any view.
 */
package jp.gr.java_conf.appdev.app.main;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.gr.java_conf.appdev.app.secretwatch.R;

// メインView
public class View_Main extends ViewBase {
	private AppData mAppData=null;					// アプリデータ
	private TextView mTextViewTitle=null;			// タイトル
	private Button mButton1=null;					// ボタン1
	private Button mButton2=null;					// ボタン2
	private Button mButton3=null;					// ボタン3
	private LinearLayout mCtrlBaseLayout=null;
	private InfoView mInfoView=null;
	/**
	 * Static, so it is shared by every instance; set to 1 once an ad strip is built and read when
	 * sizing that strip.
	 */
	public static int mCount=0;

	// コンストラクタ
	public View_Main(Context context, AppData appData) {
		super(context,appData,AppStatics.VIEWTYPE_APP_MAIN);
		mAppData=appData;
	}

	// コントロールを作成する
	public boolean initCtrl() {
		boolean ret=false;

		// Controls are only built when the base class set-up succeeds; otherwise nothing is added.
		if (super.initCtrl()) {
			Context context=getContext();
			LinearLayout client=getClientView();

			client.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
			client.setOrientation(LinearLayout.VERTICAL);
			client.setBackgroundColor(AppStatics.COLOR_BASE);
			client.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);

			// レイアウト
			FrameLayout frame=new FrameLayout(context);
			frame.setBackgroundColor(Color.TRANSPARENT);
			LinearLayout.LayoutParams param1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
			param1.setMargins(0,0,0,0);
			frame.setLayoutParams(param1);
			client.addView(frame);

			// メインレイアウト
			final LinearLayout layoutMain=new LinearLayout(context);
			layoutMain.setBackgroundColor(AppStatics.COLOR_BASE);
			layoutMain.setOrientation(LinearLayout.VERTICAL);
			layoutMain.setGravity(Gravity.TOP);
			LinearLayout.LayoutParams param2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
			param2.setMargins(0,0,0,0);
			layoutMain.setLayoutParams(param2);
			frame.addView(layoutMain);

			InfoView infoView=new InfoView(context,mAppData);
			LinearLayout.LayoutParams mlayout=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
			mlayout.setMargins(0,0,0,0);
			// The huge weight, set against the ad strip's weight of 0 and fixed height, lets the
			// info view claim all the height left over.
			mlayout.weight=100000;
			infoView.setLayoutParams(mlayout);
			layoutMain.addView(infoView);
			mInfoView=infoView;

			// 広告を作る
			if (mAppData.getAdMgr()!=null) {
				mCount=1;
				// Ad height in pixels is the manager's height times the scaled density, truncated
				// by the cast; for example 50 × 2.0 gives 100.
				int adheight=(int)(mAppData.getAdMgr().getAdHeight()*mAppData.getScaledDensity());

				LinearLayout layout=new LinearLayout(context);
				layout.setBackgroundColor(AppStatics.COLOR_BASE);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
				// mCount was set to 1 just above, so the strip gets the fixed adheight rather than
				// WRAP_CONTENT.
				LinearLayout.LayoutParams param3=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,mCount<=0?LinearLayout.LayoutParams.WRAP_CONTENT:adheight);
				param3.setMargins(0,0,0,0);
				param3.weight=0;
				layout.setLayoutParams(param3);
				layoutMain.addView(layout);

				// The ad is attached to the strip first, then update is asked to refresh it.
				mAppData.getAdMgr().add(mAppData.getActivity(),layout);
				mAppData.getAdMgr().update();
			}
		}

		return ret;
	}

	// ボタンの表示の設定
	private void setBtnVisibility(Button button,boolean fvisibility) {
		Exception err=null;

		if (mCtrlBaseLayout!=null) {
			if (button!=null) {
				// Shown buttons get weight 1 and fill their share of the row; hidden ones get
				// width 0, so they take no room.
				LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(fvisibility?LinearLayout.LayoutParams.FILL_PARENT:0,mAppData.getBtnHeight());
				param.setMargins(2,2,5,0);
				param.weight=1;
				button.setLayoutParams(param);

				button.setVisibility(fvisibility?View.VISIBLE:View.INVISIBLE);
				try {
					if (fvisibility) {
						// Removing before adding avoids adding a view that already has a parent,
						// and moves the button to the end of the row.
						mCtrlBaseLayout.removeView(button);
						mCtrlBaseLayout.addView(button);
					} else {
						mCtrlBaseLayout.removeView(button);
					}
				}	catch (Exception e) {
					err=e;
				}
			}
		}
	}

	public void updateView() {
		super.updateView();
		if (mInfoView!=null) {
			mInfoView.invalidate();
		}
	}

	private void setFadeShow(View view,boolean fshow) {
		setFadeShow(view,fshow,1);
	}
	private void setFadeShow(View view,boolean fshow,int anmType) {
		if (view!=null) {
			Animation ani=null;
			switch (anmType) {
			// Any type other than 2, including the default 1, uses the fadein/fadeout pair.
			default:
			case 1:
				ani=AnimationUtils.loadAnimation(getContext(),fshow?R.anim.fadein:R.anim.fadeout);
				break;
			case 2:
				ani=AnimationUtils.loadAnimation(getContext(),fshow?R.anim.fadein2:R.anim.fadeout2);
				break;
			}
			// These fill settings keep the animation's end state after it finishes instead of
			// snapping back.
			ani.setFillAfter(true);// 終了後に表示状態
			ani.setFillBefore(false);// 開始前に非表示状態
			ani.setFillEnabled(true);// Animationの設定を有効化

			// Visibility is switched before the animation starts, so the final state holds even if
			// the animation is cut short.
			view.setVisibility(fshow?View.VISIBLE:View.INVISIBLE);

			view.startAnimation(ani);
		}
	}
}
