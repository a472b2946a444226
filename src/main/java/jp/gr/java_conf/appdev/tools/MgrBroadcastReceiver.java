package jp.gr.java_conf.appdev.tools;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * ブロードキャストレシーバのステータス管理クラス.<br>
 *
 */
public class MgrBroadcastReceiver {

	/**
	 * Used to register and unregister the receiver. When null, resume and pause do nothing.
	 */
	private Activity mActivity = null;
// 登録種別###########################
/*
ブロードキャストレシーバーの登録種別ステータス
アプリが動作中の時のみに有効
*/
	/**ステータス基本*/
	public class Status {
		// ブロードキャストステータスの種類、定数から
		public String mType = null;
		// 更新時刻
		public long mUpdateTime = 0;
		/**
		 * mUpdateTime stays 0 until the first matching broadcast arrives.
		 */
		public boolean isEnable(){
			// 一度でも更新されていれば有効.
			return (mUpdateTime!=0);
		}
	}

	/*
	ブロードキャストを種別ごとに保持する
	android.intent.action.BATTERY_CHANGED	// バッテリー
	対応
	
	*/	
	/**バッテリーステータス*/
	public class Status_Battery extends Status {
		// Extra for ACTION_BATTERY_CHANGED: integer containing the charging status of the battery.
		public int status = 0;
		// Extra for ACTION_BATTERY_CHANGED: integer field describing the health of the battery.
		public int health = 0;
		//  Extra for ACTION_BATTERY_CHANGED: boolean indicating whether a battery is present.
		public boolean present = false;
		// Extra for ACTION_BATTERY_CHANGED: integer field containing the current battery level, from 0 to EXTRA_SCALE.
		public int level = 0;
		// Extra for ACTION_BATTERY_CHANGED: integer containing the maximum battery level.
		public int scale = 0;
		// Extra for ACTION_BATTERY_CHANGED: int containing the resource ID of a small status bar icon indicating the current battery state.
		public int icon_small = 0;
		// Extra for ACTION_BATTERY_CHANGED: integer indicating whether the device is plugged in to a power source; 0 means it is on battery power.
		public int plugged = 0;
		// Extra for ACTION_BATTERY_CHANGED: integer containing the current battery voltage level.
		public int voltage = 0;
		// Extra for ACTION_BATTERY_CHANGED: int containing the current battery temperature.
		public int temperature = 0;
		// Extra for ACTION_BATTERY_CHANGED: String describing the technology of the current battery.
		public String technology = null;
	}
	/** ステータスリスト */
	public List<Status> mStatusList = new ArrayList<Status>();

	// 受信する種別を追加
	public boolean addType(String type) {
		// Only ACTION_BATTERY_CHANGED is accepted, and other types return false. Each call adds a
		// new entry, so repeated calls create duplicates.
		boolean ret = false;
		
		if (type!=null) {
			if ( type.equals( Intent.ACTION_BATTERY_CHANGED ) ) {
				Status_Battery status_battery = new Status_Battery();
				status_battery.mType = Intent.ACTION_BATTERY_CHANGED;
				mStatusList.add( status_battery );
				ret = true;
			}
		}
		
		return ret;
	}
	
	// 定数は Intent から持ってくる.
	public Status_Battery getStatus_Battery() {		// ==  getStatus("android.intent.action.BATTERY_CHANGED")
		Status ret = getStatus(Intent.ACTION_BATTERY_CHANGED);
		// Returns null when the battery type was never added through addType.
		return (Status_Battery)ret;
	}
	// 個別ゲット
	public Status getStatus(String type) {
		Status ret = null;

		if (type!=null) {
			int num = mStatusList.size();
			for( int i=0; i<num; ++i ){
				Status status = mStatusList.get(i);
				// addType always sets mType, so every entry in the list has a non-null type.
				if ( status.mType.equals(type) ){
					ret = status;
					break;
				}
			}
		}
		
		return ret;
	}
	
	
// 内部処理#####################
	// ブロードキャストの内部処理
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
	{
	    @Override
	    public void onReceive(Context context, Intent intent)
	    {
	        String action = intent.getAction();

			// タイプに応じた処理
	    	int num = mStatusList.size();
	    	// Only the first battery entry is updated because of the break. getStatus also returns
	    	// the first, so later duplicates stay unset.
	    	for( int i=0; i<num; ++i ){
	    		Status status = mStatusList.get(i);
	    		if ( action.equals(Intent.ACTION_BATTERY_CHANGED) ){
	    			if ( status.mType.equals(Intent.ACTION_BATTERY_CHANGED) ){
	    				Status_Battery status_battery = (Status_Battery)status;
	    				// Missing extras default to 0 or false.
	    				status_battery.status = intent.getIntExtra("status", 0);
	    				status_battery.health = intent.getIntExtra("health", 0);
	    				status_battery.present = intent.getBooleanExtra("present", false);
	    				status_battery.level = intent.getIntExtra("level", 0);
	    				status_battery.scale = intent.getIntExtra("scale", 0);
	    				status_battery.icon_small = intent.getIntExtra("icon-small", 0);
	    				status_battery.plugged = intent.getIntExtra("plugged", 0);
	    				status_battery.voltage = intent.getIntExtra("voltage", 0);
	    				status_battery.temperature = intent.getIntExtra("temperature", 0);
	    				String str = intent.getStringExtra("technology");
	    				if (str==null){
	    					status_battery.technology = null;
	    				}else{
	    					status_battery.technology = new String(str);
	    				}
	    				
	    				// A non-zero tick makes isEnable() true from now on.
	    				status_battery.mUpdateTime = Tools.getTickCount();
	    				
	    				break;
	    			}
	    		}
	    	}
	    }
	};
// 内部処理END#################
	
	public MgrBroadcastReceiver(Activity activity){
		mActivity = activity;
	}

	/**
	 * Registers only when at least one type was added. BATTERY_CHANGED is a sticky broadcast, so
	 * registering delivers the current state right away.
	 */
	public void resume(){
		if (mActivity!=null){
			int num = mStatusList.size();
			if ( 0 < num ){
				IntentFilter filter = new IntentFilter();
		    	for( int i=0; i<num; ++i ){
		    		Status status = mStatusList.get(i);
		    		if ( status.mType.equals(Intent.ACTION_BATTERY_CHANGED) ){
		    			filter.addAction( Intent.ACTION_BATTERY_CHANGED );
		    		}
		    	}
				// リスナ登録
				mActivity.registerReceiver(mBroadcastReceiver, filter);
			}
		}
	}
	/**
	 * Call only after a resume that registered. Unregistering a receiver that is not registered
	 * throws IllegalArgumentException.
	 */
	public void pause(){
		if (mActivity!=null){
			//  リスナー解除
			mActivity.unregisterReceiver(mBroadcastReceiver);
		}
	}
}
