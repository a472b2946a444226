/*
 * Builds the activity's content view by type and records the current view, its type and the
 * previous type. showView builds the view, runs initCtrl, installs it with setContentView and
 * calls startView, updating its records only if all three succeed. backView lets the current view
 * handle back first, then falls back to getCurrentBackViewType. The message-box helpers refill the
 * shared DlgboxMgr parameters and show a dialog whose close handler may send COMMAND_EXITAPP.
 */
package jp.gr.java_conf.appdev.app.main;

import android.app.Activity;

import jp.gr.java_conf.appdev.app.secretwatch.R;
import jp.gr.java_conf.appdev.tools.DlgboxMgr;
import jp.gr.java_conf.appdev.tools.ToolDbg;
import jp.gr.java_conf.appdev.tools.ToolPopupMenu;

public class AppViewMgr
{
	public AppViewMgr( AppData appData )
	{
		mAppData = appData;
		
		// Requires AppData to have set its activity before building this manager.
		mDlgboxMgr = new DlgboxMgr( appData.getActivity() );
		mToolPopupMenu = new ToolPopupMenu( appData.getActivity() );
	}
	
	
	// 画面の遷移
	public boolean showView( int viewType )
	{
		boolean ret = false;
		
		ToolDbg.logout( "showView " + viewType );
		ToolDbg.logout( "mCurrentViewType =  " + mCurrentViewType );

		if( mAppData != null ) {
			Activity activity = mAppData.getActivity();
			ViewBase vb = null;
			
			// Unknown types leave vb null, so showView returns false and the recorded state is
			// unchanged.
			switch( viewType ) {
			case AppStatics.VIEWTYPE_APP_FIRSTSHOW:
				vb = new View_FirstShow( activity, mAppData );
				break;
			case AppStatics.VIEWTYPE_APP_MAIN:
				vb = new View_Main( activity, mAppData );
				break;
			}
			
			if( vb != null ) {
				try{
					// Controls are created before the view is attached, and startView runs only
					// once it is attached.
					vb.initCtrl();
					activity.setContentView( vb );
					vb.startView();
					
					mOldViewType = mCurrentViewType;
					mCurrentViewType = viewType;
					mCurrentView = vb;
					
					ToolDbg.logout( "mCurrentViewType (end) =  " + mCurrentViewType );
					ret = true;
				}catch( Exception e ) {
					// On failure only the type is reset; mCurrentView and mOldViewType keep their
					// previous values.
					mCurrentViewType = AppStatics.VIEWTYPE_UNKNOWN ;
					ToolDbg.logout( "Exception!  setContentView " + e );
				}
			}	
		}
		
		return ret;
	}

	public boolean backView()
	{
		boolean ret = false;

		ViewBase v = getCurrentView();
		if( v != null ) {
			// The current view gets the first chance to consume back.
			if( v.backView() ) {
				ret = true;
			}
		}
		if( ret == false ) {
			// With no back target, backView returns false.
			int backType = getCurrentBackViewType();
			if( backType != AppStatics.VIEWTYPE_UNKNOWN ) {
				showView( backType );
				ret = true;
			}
		}
		
		return ret;
	}
	
	
	public ViewBase getCurrentView(){ return mCurrentView; }
	
	
	
	public int getCurrentViewType() { return mCurrentViewType; }
	public int getOldViewType() { return mOldViewType; }
		

	
	// 戻った時に開くべきビュータイプを取得
	public int getCurrentBackViewType()
	{
		// The switch has no cases, so VIEWTYPE_UNKNOWN is returned for every view type.
		int ret = AppStatics.VIEWTYPE_UNKNOWN;
		
		switch( getCurrentViewType() ) {
		}
		
		return ret;
	}
	
	
	// メッセージボックスの表示
	public boolean showMsgBox( int stringid )
	{
		return showMsgBox( stringid, null );
	}
	
	
	// メッセージボックスの表示
	public boolean showMsgBox( int stringid, DlgboxMgr.OnCloseListener onCloseListener )
	{
		boolean ret = false;
		
		if( mDlgboxMgr != null ){
			// The shared parameter block is reset so fields left by a previous dialog do not carry
			// over.
			mDlgboxMgr.mDlgParamsInit.reset();
			mDlgboxMgr.mDlgParamsInit.mDlgType = DlgboxMgr.DLGTYPE_MSGBOX;	// メッセージボックス
			mDlgboxMgr.mDlgParamsInit.mTitle = mDlgboxMgr.getDefaultTitle();
			mDlgboxMgr.mDlgParamsInit.mMessage = mAppData.getResString( stringid );
			
			ret = mDlgboxMgr.showDlg( mDlgboxMgr.mDlgParamsInit, onCloseListener );
		}
		
		return ret;
	}
	
	// メッセージボックスを表示してアプリを終了する
	public boolean showMsgBox_and_exitApp( int stringid )
	{
		DlgboxMgr.OnCloseListener onCloseListener = new DlgboxMgr.OnCloseListener(){
			@Override
			public void onClose(DlgboxMgr.DlgParams dlgParams, boolean isOk) {
				// The app exits however the box is closed, since isOk is not checked.
				mAppData.sendCommand( AppStatics.COMMAND_EXITAPP );
			}
		};
		return showMsgBox( stringid, onCloseListener );
	}
		
	
	// メッセージボックスの表示
	public boolean showMsgBox_end_or_top()
	{
		boolean ret = false;
		
		if( mDlgboxMgr != null ){
			mDlgboxMgr.mDlgParamsInit.reset();
			mDlgboxMgr.mDlgParamsInit.mDlgType = DlgboxMgr.DLGTYPE_OKCANCEL;	// はい/いいえ
			mDlgboxMgr.mDlgParamsInit.mMessage = mAppData.getResString( R.string.text_msg_exitapp );
			
			DlgboxMgr.OnCloseListener onCloseListener = new DlgboxMgr.OnCloseListener(){
				@Override
				public void onClose(DlgboxMgr.DlgParams dlgParams, boolean isOk) {
					// Only an OK answer exits, and the app stays open when the user cancels.
					if( isOk && mAppData != null ) {
						mAppData.sendCommand( AppStatics.COMMAND_EXITAPP );
					}
				}
			};
			ret = mDlgboxMgr.showDlg( mDlgboxMgr.mDlgParamsInit, onCloseListener );
		}
		
		return ret;
	}
	

	
	
	
	
	private AppData mAppData = null;	// アプリデータの参照
	
	/**
	 * Stays -1 until the first successful showView.
	 */
	private int mCurrentViewType = AppStatics.VIEWTYPE_UNKNOWN;	// ビューの種類
	private int mOldViewType = AppStatics.VIEWTYPE_UNKNOWN;
	
	private ViewBase mCurrentView = null;	// 現在のビュー
	
	private DlgboxMgr mDlgboxMgr = null;	// ダイアログ
	private ToolPopupMenu mToolPopupMenu = null;	// ポップアップメニュー
	
	private int mCurrentPopupType = AppStatics.POPUPTYPE_UNKNOWN;	// 現在のポップメニュータイプ
	

}
