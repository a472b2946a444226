/*
 * Builds the settings screen as a list of rows: a title, the notification interval, the vibration
 * gain and the app version, all read from AppData's AppSettings. Tapping the interval or gain row
 * opens a single-choice dialog of fixed values. Choosing one writes it into AppSettings, saves it,
 * rebuilds the whole row list through initSettingList and dismisses the dialog held in
 * mDlgParam_Dlg. mDlgParam_ParamType records which row opened the dialog, so the dialog's click
 * listener knows which field to write. Gain is stored as a raw value from mValuelist_VibGain but
 * shown as its 1-based position in that array.
 */
package jp.gr.java_conf.appdev.app.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.gr.java_conf.appdev.app.secretwatch.R;
import jp.gr.java_conf.appdev.tools.DlgboxMgr;
import jp.gr.java_conf.appdev.tools.ToolDbg;
import jp.gr.java_conf.appdev.tools.Tools;

public class SettingView extends FrameLayout {

	private AppData			mAppData				= null;
		
	//	｜リストﾋﾞｭｰ
	private ListView		mListView				= null;
	
	//	｜初期化済みﾌﾗｸﾞ
	private boolean			mInit					= false;

	//	｜値ﾘｽﾄﾋﾞｭｰﾀﾞｲｱﾛｸﾞ
	private ListView		mListViewValueDlg		= null;
	/**
	 * Set by onItemTouched before a value dialog opens and read by that dialog's click listener to
	 * choose the settings field to update.
	 */
	private int				mDlgParam_ParamType		= 0;
	/**
	 * Holds the open value dialog so a selection can dismiss it; it is null before the dialog is
	 * shown and after a selection or cancel.
	 */
	private AlertDialog		mDlgParam_Dlg			= null;
	
	//	｜ﾀﾞｲｱﾛｸﾞﾎﾞｯｸｽﾏﾈｰｼﾞｬ
	private DlgboxMgr		mDlgboxMgr				= null;

	/**
	 * Renders setting rows, inflating a fresh layout on every call rather than reusing
	 * convertView; title rows get listitem_title, all others listitem_type1.
	 */
	class ListAdapter extends ArrayAdapter<ItemBean> {

		//	Layout Inflater 
		public LayoutInflater		mInflater		= null;

		public ListAdapter( Context context, List<ItemBean> objects) {
			super(context, 0, objects);
			mInflater		=
				(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/* (non-Javadoc)
		 * @see android.widget.ArrayAdapter#areAllItemsEnabled()
		 */
		@Override
		public boolean areAllItemsEnabled() {
			// Returning false makes the ListView ask isEnabled for each row, which is how title
			// rows become unclickable.
			return false;
		}
		
		/* (non-Javadoc)
		 * @see android.widget.ArrayAdapter#isEnabled(int)
		 */
		@Override
		public boolean isEnabled(int position) {
			boolean			ret		= true;
			ItemBean		item	= getItem(position);
			if( item != null )
			{
				// Only title rows are disabled; a null item counts as enabled.
				switch( item.mType )
				{
				case ItemBean.ITEMTYPE_TITLE:
					ret				= false;
					break;
				}
			}
			return ret;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ItemBean		item		= getItem(position);
			if( item != null )
			{
				View			view		= null;
				TextView		textView1	= null;
				TextView		textView2	= null;
				TextView		textView3	= null;
				switch( item.mType )
				{
				case ItemBean.ITEMTYPE_TITLE:
					view		= mInflater.inflate(R.layout.listitem_title, null);
					// For title rows the title text goes into the view with id textView3;
					// textView2 and textView3 stay null, so only the title is set.
					textView1	= (TextView) view.findViewById( R.id.textView3 );
					break;
				default:
					view		= mInflater.inflate(R.layout.listitem_type1, null);
					textView1	= (TextView) view.findViewById( R.id.textView1 );
					textView2	= (TextView) view.findViewById( R.id.textView2 );
					textView3	= (TextView) view.findViewById( R.id.textView3 );
					break;
				}
				// When the item is null, convertView is not replaced and is returned exactly as
				// passed in.
				convertView		= view;
				if( textView1 != null )
				{
					textView1.setText( item.mTitle );
				}
				if( textView2 != null )
				{
					textView2.setText( item.mText );
				}
				if( textView3 != null )
				{
					textView3.setText( item.mValue );
				}
			}

			return convertView;
		}
		
		public boolean updateValue( int type, TextView textView ){
			boolean ret = false;
			if( textView != null )
			{
				String text = null;
				{
					switch( type )
					{
					default:
						text = "";
						break;
					}
				}
				textView.setText(text);
			}
			return ret;
		}
	};
	
	//	ｱｲﾃﾑﾃﾞｰﾀ
	public class ItemBean {
		public static final int		ITEMTYPE_UNKNOWN			= 0;
		public static final int		ITEMTYPE_TITLE				= 100;
		public static final int		ITEMTYPE_NOTIFIINTERVAL		= 110;
		public static final int		ITEMTYPE_VIBRATIONGAIN		= 130;
		public static final int		ITEMTYPE_APPINFO			= 700;

		/**
		 * mType selects the layout and the click behaviour, mValue is the display string shown in
		 * textView3, and mParam1 keeps the raw setting value that the dialog preselects.
		 */
		public int					mType		= ITEMTYPE_UNKNOWN;
		public String				mTitle		= "";
		public String				mText		= "";
		public String				mValue		= "";
		public int					mParam1		= 0;
		public int					mParam2		= 0;
	}
	
	/**
	 * Allowed gain values in ascending order. The displayed level is index+1, so 130 appears as
	 * "4". The dialog and getTypeValueStr both read this array, so reordering it changes every
	 * displayed level.
	 */
	private int[]	mValuelist_VibGain		= 
	{
		30, 70, 100, 130, 170, 200, 250, 400, 700	
	};
	
	public class ValueItemBean {
		/**
		 * mValue is the raw number written to AppSettings when the row is picked; mShowStr is the
		 * text shown for it.
		 */
		public int					mValue		= 0;
		public String				mShowStr	= null;
	}
	
	class ValueListAdapter extends ArrayAdapter<ValueItemBean> {
		
		//	Layout Inflater 
		public LayoutInflater		mInflater		= null;

		//	ﾀｲﾌﾟ
		public int					mType			= 0;
		
		public ValueListAdapter( Context context, List<ValueItemBean> objects) {
			super(context, 0, objects);
			mInflater		=
				(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/* (non-Javadoc)
		 * @see android.widget.ArrayAdapter#areAllItemsEnabled()
		 */
		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}
		
		/* (non-Javadoc)
		 * @see android.widget.ArrayAdapter#isEnabled(int)
		 */
		@Override
		public boolean isEnabled(int position) {
			boolean			ret		= true;
			return ret;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ValueItemBean	item		= getItem(position);
			View view1	= null;
			{
				// Interval dialogs use listitem_type5, which carries the image updated below;
				// every other type uses listitem_type2.
				if( mType == SettingView.ItemBean.ITEMTYPE_NOTIFIINTERVAL  )
				{
					view1		= mInflater.inflate(R.layout.listitem_type5, null);
				}else{
					view1		= mInflater.inflate(R.layout.listitem_type2, null);
				}
			}
			// A null item still returns the inflated layout, just without text.
			if( item != null && view1 != null )
			{
				//	ﾁｪｯｸﾃｷｽﾄ
				CheckedTextView checkedTextView	=
					(CheckedTextView)view1.findViewById( R.id.checkedTextView1 );
				if( checkedTextView != null )
				{
					String showStr	= item.mShowStr;
					checkedTextView.setText( showStr );
				}
				if( mType == SettingView.ItemBean.ITEMTYPE_NOTIFIINTERVAL  )
				{
					//	「時間間隔」選択ダイアログの画像を更新

					//	ImageView
					ImageView imgview		=	(ImageView)
						view1.findViewById( R.id.imageview1 );
					if( imgview != null )
					{
						int	resourceId		= 0;
						
						//	値に対応する画像のﾘｿｰｽID
						switch( item.mValue )
						{
						case 10:
							resourceId		= R.drawable.time_10min;
							break;
						case 20:
							resourceId		= R.drawable.time_20min;
							break;
						case 30:
							resourceId		= R.drawable.time_30min;
							break;
						case 60:
							resourceId		= R.drawable.time_60min;
							break;
						}
						
						//	画像を更新
						if( resourceId != 0 )
						{
							imgview.setImageResource(resourceId);
						}
					}
				}
			}
			return view1;
		}
	};
	
	public SettingView(Context c, AppData appData) {
		super(c);
		setBackgroundColor( Color.BLACK );
		
		//	AppData
		mAppData		= appData;
		
		//	ｺﾝﾄﾛｰﾙを初期化
		initCtrl();
	}

	/* (non-Javadoc)
	 * @see android.view.ViewGroup#onDetachedFromWindow()
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
	}
	
	public void initCtrl(){
		// mInit stops a second call from adding another layout and list on top of the first.
		if( !mInit )
		{
			mInit = true;

			Context		c			= getContext();
			ListView	listView	= null;
			{
				LinearLayout	layout	= null;
				{
					//	｜縦並びレイアウト（この画面の基盤レイアウト）
					layout				= new LinearLayout( c );
					layout.setBackgroundColor(Color.TRANSPARENT);
					layout.setOrientation( LinearLayout.VERTICAL );
					layout.setGravity( Gravity.TOP | Gravity.CENTER_HORIZONTAL );
					layout.setLayoutParams( 
							new android.widget.LinearLayout.LayoutParams( 
								LinearLayout.LayoutParams.MATCH_PARENT, 
								LinearLayout.LayoutParams.MATCH_PARENT ) );
					addView(layout);
				}
				
				//	｜リストビュー
				listView				= new ListView( c );
				listView.setBackgroundColor(Color.TRANSPARENT);
				listView.setScrollingCacheEnabled(false); 		//	ｽｸﾛｰﾙｷｬｯｼｭを無効に
				listView.setLayoutParams(
					new android.widget.LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 
							LinearLayout.LayoutParams.MATCH_PARENT ) );
				layout.addView(listView);
			}

			//	ViewやListItemに割り当て
			{
				//	｜リストビュー
				mListView		= listView;

				
				//	｜ダイアログボックスマネージャ
				mDlgboxMgr		= new DlgboxMgr( mAppData.getActivity() );
				
			}

			//	リストを初期化
			initSettingList();
			
		}
	}
	
	/**
	 * 設定項目リストを作成してリストビューに設定
	 */
	public boolean initSettingList(){
		boolean ret = false;
		
		if( mListView != null )
		{
			Context c = getContext();
			// The adapter is cleared and the whole list is rebuilt from current AppSettings. This
			// runs again after every value selection, so displayed values are regenerated rather
			// than patched.
			mListView.setAdapter(null);

			List<ItemBean>	list			= new ArrayList<ItemBean>();
			ItemBean		item			= null;
			{
				//	｜「設定」タイトル項目
				item			= new ItemBean();
				item.mType		= ItemBean.ITEMTYPE_TITLE;
				item.mTitle		= Tools.getResString(R.string.text_settings, c);
				list.add( item );
			}

			item							= new ItemBean();
			item.mType						= ItemBean.ITEMTYPE_NOTIFIINTERVAL;
			item.mTitle						= Tools.getResString(R.string.text_title_notifiinterval, c);
			item.mText						= Tools.getResString(R.string.text_title_notifiinterval_ex, c);
			item.mValue						= this.getTypeValueStr(
												ItemBean.ITEMTYPE_NOTIFIINTERVAL, 
												mAppData.getAppSettings().mTimeInterval );
			// mParam1 keeps the raw interval so the dialog can preselect it, while mValue holds
			// only the display string.
			item.mParam1					= mAppData.getAppSettings().mTimeInterval;
			list.add( item );

			item							= new ItemBean();
			item.mType						= ItemBean.ITEMTYPE_VIBRATIONGAIN;
			item.mTitle						= Tools.getResString(R.string.text_title_vibrationgain, c);
			item.mText						= Tools.getResString(R.string.text_title_vibrationgain_ex, c);
			item.mValue						= this.getTypeValueStr(
													ItemBean.ITEMTYPE_VIBRATIONGAIN, 
													mAppData.getAppSettings().mVibrateGain );
			item.mParam1					= mAppData.getAppSettings().mVibrateGain;
			list.add( item );

			item							= new ItemBean();
			item.mType						= ItemBean.ITEMTYPE_APPINFO;
			item.mTitle						= Tools.getResString(R.string.text_title_appinfo, c);
			item.mText						= Tools.getResString(R.string.text_title_appinfo_ex, c);
			// The app-info row shows the version string; onItemTouched has no case for it, so
			// tapping it opens nothing.
			item.mValue						= this.getTypeValueStr(
													ItemBean.ITEMTYPE_APPINFO, 
													0 );
			list.add( item );
			
			ListAdapter	listAdapter	= new ListAdapter( this.getContext(), list );
			mListView.setAdapter(listAdapter);
			
			//	****ﾘｽﾅーの登録
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				public void onItemClick(AdapterView<?> parent,
						View view, int position, long id) {
					ListView		listView	= (ListView)parent;
					ItemBean		item		= (ItemBean)listView.getItemAtPosition(position);
					if( item != null )
					{
						SettingView.this.onItemTouched( item );
					}
					return;
				}
			});
		}
		return ret;
	}
	
	/**
	 * 項目が選択されたときの処理
	 */
	private boolean onItemTouched( ItemBean item ){
		boolean ret = false;
		
		if( item != null )
		{
			if( mAppData != null && mAppData.getAppSettings() != null )
			{
				//	｜ﾀｲﾌﾟを保存
				mDlgParam_ParamType	= item.mType;
				
				//	｜ﾀﾞｲｱﾛｸﾞの保存場所をｸﾘｱ
				mDlgParam_Dlg		= null;
				
				//	｜ﾀｲﾌﾟによって処理を分岐
				switch( item.mType )
				{
				case ItemBean.ITEMTYPE_NOTIFIINTERVAL:
					ret = this.showSettingValueDlg_SetValueByList(
							item.mType, item.mTitle, item.mParam1 );
					break;
				case ItemBean.ITEMTYPE_VIBRATIONGAIN:
					ret = this.showSettingValueDlg_SetValueByList(
							item.mType, item.mTitle, item.mParam1 );
					break;
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * 値をリストから選ぶダイアログを表示
	 */
	private boolean showSettingValueDlg_SetValueByList(int type, String title, int currentValue){
		boolean ret = false;
		Context c = getContext();
		if( c != null )
		{
			//	｜ﾀﾞｲｱﾛｸﾞﾋﾞﾙﾀﾞ
			AlertDialog.Builder ab = new AlertDialog.Builder(c);
			if( title != null )
			{
				ab.setTitle( title );
			}
			
			//	｜ﾀﾞｲｱﾛｸﾞﾒｲﾝﾊﾟﾈﾙ
			LinearLayout		layoutMain = null;
			{
				//	｜縦並びﾚｲｱｳﾄ
				layoutMain				= new LinearLayout( c );
				layoutMain.setOrientation( LinearLayout.VERTICAL );
				layoutMain.setGravity( Gravity.CENTER );
				LinearLayout.LayoutParams layout
										= new LinearLayout.LayoutParams( 
											LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );
				layout.leftMargin		= 0;
				layout.rightMargin		= 0;
				layout.topMargin		= 0;
				layout.bottomMargin		= 0;
				layoutMain.setLayoutParams(layout);
			}

			//	｜ﾀﾞｲｱﾛｸﾞにﾋﾞｭｰを設定
			ab.setView(layoutMain);

			//	｜ﾘｽﾄﾋﾞｭｰ
			ListView		listView		= null;
			{
				listView			= new ListView(c);
				listView.setScrollingCacheEnabled( false );
				
				// Single-choice mode is what lets setItemChecked below mark the current value.
				listView.setChoiceMode( ListView.CHOICE_MODE_SINGLE );
				
				//	｜レイアウト
				LinearLayout.LayoutParams listlayout
										= new LinearLayout.LayoutParams( 
											LayoutParams.MATCH_PARENT, 0 );
				listlayout.weight		= 1.0f;
				listView.setLayoutParams(listlayout);
				
				//	｜ビューグループに登録
				layoutMain.addView(listView);
			}

			//	｜登録
			mListViewValueDlg			= listView;

			//	｜リストをクリア
			mListViewValueDlg.setAdapter(null);
			
			//	｜★リストアイテムを生成
			List<ValueItemBean>	list				= new ArrayList<ValueItemBean>();
			ValueItemBean		item				= null;

			// If currentValue matches no entry, the position stays 0 and the first entry is
			// preselected; for example, a stored gain of 150 would highlight 30.
			int currentListPos						= 0;
			switch( type )
			{
			case ItemBean.ITEMTYPE_NOTIFIINTERVAL:
				{
					//	｜通知時間間隔
					int[]			valuelist		= 
												{
													10, 20, 30, 60
												};
					for( int i=0; i<valuelist.length; i++ )
					{
						item			= new ValueItemBean();
						item.mValue		= valuelist[i];
						item.mShowStr	= this.getTypeValueStr( type, valuelist[i] );
						list.add(item);
						
						//	｜選択位置
						if( currentValue == valuelist[i] )
						{
							currentListPos	= i;
						}
					}
					break;
				}
			case ItemBean.ITEMTYPE_VIBRATIONGAIN:
				{
					//	｜ﾊﾞｲﾌﾞﾚｰｼｮﾝｹﾞｲﾝ
					int[]			valuelist		= mValuelist_VibGain;
					for( int i=0; i<valuelist.length; i++ )
					{
						item			= new ValueItemBean();
						item.mValue		= valuelist[i];
						item.mShowStr	= this.getTypeValueStr( type, valuelist[i] );
						list.add(item);
						
						//	｜選択位置
						if( currentValue == valuelist[i] )
						{
							currentListPos	= i;
						}
					}
					break;
				}
			}

			//	｜★リストアダプタを生成
			ValueListAdapter	listAdapter	= new ValueListAdapter( c, list );
			// Set before setAdapter so the first getView call already picks the right layout.
			listAdapter.mType		= type;

			//	｜設定
			mListViewValueDlg.setAdapter(listAdapter);
			// The index matches the adapter position because list entries were added in the same
			// order as valuelist.
			mListViewValueDlg.setSelection( currentListPos );
			mListViewValueDlg.setItemChecked(currentListPos, true);
			mListViewValueDlg.setVerticalFadingEdgeEnabled( false );
			
			//	-------------------------------------
			//	****ﾘｽﾅーの登録
			mListViewValueDlg.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				public void onItemClick(AdapterView<?> parent,
						View view, int position, long id) {
					ListView		listView	= (ListView)parent;
					ValueItemBean	item		= (ValueItemBean)listView.getItemAtPosition(position);
					if( item != null )
					{
						// Branches on the saved mDlgParam_ParamType, since this listener has no
						// direct access to the row that opened the dialog.
						switch( mDlgParam_ParamType )
						{
						case ItemBean.ITEMTYPE_NOTIFIINTERVAL:
							//	｜通知時間間隔
							mAppData.getAppSettings().mTimeInterval	= item.mValue;
							saveSettings();
							break;
						case ItemBean.ITEMTYPE_VIBRATIONGAIN:
							//	｜ﾊﾞｲﾌﾞﾚｰｼｮﾝｹﾞｲﾝ
							mAppData.getAppSettings().mVibrateGain	= item.mValue;
							saveSettings();
							//	テスト振動
							ToolDbg.logout("++++++++++++++++++++++++++++++++");
							// Any running vibration is stopped before the test vibration with the
							// new gain starts, so repeated picks do not stack.
							mAppData.getTimeMgr().cancelVibrate();
							mAppData.getTimeMgr().executeVibrate( 3,0 );
							break;
						}
						
						//	｜設定をリストに反映
						initSettingList();
						
						//	｜ダイアログを閉じる
						mDlgParam_Dlg.dismiss();
						mDlgParam_Dlg			= null;
					}
					return;
				}
			});
			
			//	****ﾀﾞｲｱﾛｸﾞｷｬﾝｾﾙ
			ab.setOnCancelListener(new DialogInterface.OnCancelListener() {
			     public void onCancel(DialogInterface dialog) {
					// Back or an outside tap only drops the reference; no setting is changed.
					mDlgParam_Dlg	= null;
			     }
			});
			
			//	｜ダイアログを生成
			AlertDialog dlg		=ab.create();
			dlg.show(); 
			
			//	ダイアログを保存しておき、項目選択時に閉じられるようにする
			mDlgParam_Dlg		= dlg;
			ret = true;
		}
		return ret;
	}
	
	/**
	 * 値を入力するダイアログを表示
	 */
	private boolean showSettingValueDlg_SetValueByEdittext(int type, String title, String currentValueStr){
		boolean ret = false;
		Context c = getContext();
		// The type is carried in mUserParamInt so the close listener knows which setting the
		// entered text belongs to; on OK it calls updateValue(type) and then saveSettings.
		if( c != null && mDlgboxMgr != null )
		{
			//	｜ダイアログ終了ﾘｽﾅ
			DlgboxMgr.OnCloseListener listener	=
							new DlgboxMgr.OnCloseListener() {
								//	｜ダイアログ終了処理
								@Override
								public void onClose( DlgboxMgr.DlgParams params, boolean fOk ) {
										if( fOk && params != null )
										{
											int	type	= params.mUserParamInt;
											updateValue(type);
											saveSettings();
										}
									}
								};

			//	｜ダイアログパラメータを初期化
			mDlgboxMgr.mDlgParamsInit.reset();
			{
				mDlgboxMgr.mDlgParamsInit.mDlgType			= DlgboxMgr.DLGTYPE_INPUTTEXT;
				mDlgboxMgr.mDlgParamsInit.mTitle			= title;
				mDlgboxMgr.mDlgParamsInit.mValueStr		= currentValueStr;
				mDlgboxMgr.mDlgParamsInit.mUserParamInt	= type;
			}
			
			//	｜ダイアログを開く
			ret				= mDlgboxMgr.showDlg( mDlgboxMgr.mDlgParamsInit, listener );
			
		}
		return ret;
	}
	
	//------------------------------------------------------------------------
	public boolean updateValue( int type ){
		boolean ret = false;
		
		if( mListView != null )
		{
			ListAdapter listAdapter = (ListAdapter)mListView.getAdapter();
			
			
		}
		
		return ret;
	}

	/**
	 * ｽｸﾛｰﾙ位置を保ったままﾘｽﾄﾋﾞｭｰを更新
	 */
	public void updateListView_savepos(){
		if( mListView != null && mAppData != null )
		{
			//	｜ﾘｽﾄﾋﾞｭｰのｽｸﾛｰﾙ状態を保存
			int pos		= mListView.getFirstVisiblePosition();
			// getChildAt(0) is the first row on screen, so this needs the list to have at least
			// one row laid out.
			int posy	= mListView.getChildAt(0).getTop();

			//	｜ﾘｽﾄﾋﾞｭｰを更新
			updateListView();
	
			//	｜ﾘｽﾄﾋﾞｭｰのｽｸﾛｰﾙ状態を設定
			mListView.setSelectionFromTop(pos, posy);
		}
	}

	/**
	 * ﾘｽﾄﾋﾞｭｰの表示を更新
	 */
	public void updateListView( ){
		ToolDbg.logout( "updateListView");
		if( mListView != null )
		{
			ListAdapter listAdapter	= (ListAdapter)mListView.getAdapter();
			if( listAdapter != null )
			{
				// Redraws from the existing ItemBean objects; unlike initSettingList, it does not
				// regenerate their value strings from AppSettings.
				listAdapter.notifyDataSetChanged();
				mListView.invalidateViews(); 
			}
		}
	}
	
	/**
	 * ﾀｲﾌﾟの値を表す文字列を取得
	 * @param type
	 * @param value
	 * @return
	 */
	private String getTypeValueStr( int type, int value ){
		// With no context or an unknown type, the result stays the empty string.
		String ret = "";
		Context c = getContext();
		if( c != null )
		{
			switch( type )
			{
			case ItemBean.ITEMTYPE_NOTIFIINTERVAL:
				{
					//	｜通知時間間隔
					ret			= "" + value;
					
					break;
				}
			case ItemBean.ITEMTYPE_VIBRATIONGAIN:
				{
					//	｜ﾊﾞｲﾌﾞﾚｰｼｮﾝｹﾞｲﾝ
					int[]			valuelist		= mValuelist_VibGain;
					for( int i=0; i<valuelist.length; i++ )
					{
						// The gain is shown as its 1-based level: 30 gives "1" and 700 gives "9".
						// A value not in the array, such as 150, leaves "".
						if( valuelist[i] == value )
						{
							ret			= "" + (i+1);
							break;
						}
					}
					break;
				}
			case ItemBean.ITEMTYPE_APPINFO:
				{
					//	｜ｱﾌﾟﾘｹｰｼｮﾝ情報
					try{
						PackageInfo info	= c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_META_DATA);
						// If the lookup throws, the result stays "", whereas AppData.getVerString
						// returns null in that case.
						ret					= "Ver."+info.versionName;
					}catch(Exception ex){
					}
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * 設定を保存
	 */
	private void saveSettings(){
		if( mAppData != null && mAppData.getAppSettings() != null )
		{
			// Writes all current AppSettings fields; each caller changes exactly one field just
			// before calling this.
			mAppData.getAppSettings().save();
		}
		return;
	}
}
