/*
 * Static helpers that post a notification whose tap opens a given activity, and that cancel one or
 * all of this app's notifications. show and both close methods return true only when the
 * NotificationManager call completed without an exception.
 */
package jp.gr.java_conf.appdev.app.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import jp.gr.java_conf.appdev.tools.ToolDbg;
import jp.gr.java_conf.appdev.tools.Tools;

// 通知管理クラス
public class NotifiMgr {
	// 通知パネルにメッセージを表示する
	public static boolean show(Context context,int id,int iconId,String titlebartext,String title,String text,
							   boolean fcanClose,boolean fvibration,Class<?> clazz,int reqCode) {
		boolean ret=false;

		// NtoificationMgrを取得する
		NotificationManager ntmgr=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (ntmgr!=null) {
			try {
				// 通知パネルに表示する
				Notification notification=new Notification(iconId,titlebartext,System.currentTimeMillis());
				notification.flags=0;
				// With fcanClose false the notification is marked ongoing, so the user cannot
				// clear it.
				if (!fcanClose) notification.flags|=Notification.FLAG_ONGOING_EVENT;	// 削除を有効にするか
				if (fvibration) {	// バイブで通知するか
					// Vibration pattern: wait 0 ms, then vibrate for 300 ms.
					notification.vibrate=new long[]{0,300};
				}
				PendingIntent pendingIntent=createAppPendingIntent(context,clazz,reqCode);	// このアプリを起動させるための内容を定義する
				notification.setLatestEventInfo(context,title,text,pendingIntent);
				ntmgr.notify(id,notification);	// メッセージを表示する
				ret=true;	// 表示されたことにする
			} catch (Exception e) {
				ToolDbg.logout(""+e);
			}
		}
		return ret;
	}

	// 自分のアプリを起動する時のペンディングインテントを作成する
	private static PendingIntent createAppPendingIntent(Context context,Class<?> clazz,int reqCode) {
		Intent intent=new Intent(context,clazz);
		intent.putExtra("extra_id",reqCode);
		// reqCode is used both as an extra and as the intent flags.
		intent.setFlags(reqCode);
		// A type that changes with the tick count makes intents built at different moments
		// unequal, so getActivity creates a new PendingIntent instead of updating a matching one.
		intent.setType("type"+Tools.getTickCount());
		// The request code is fixed at 0; reqCode travels only inside the intent.
		return PendingIntent.getActivity(context,
										 0,
										 intent,
										 PendingIntent.FLAG_UPDATE_CURRENT);
	}

	// 通知パネルのメッセージを消す
	public static boolean close(Context context,int id) {
		boolean ret=false;

		NotificationManager ntmgr=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (ntmgr!=null) {
			try {
				ntmgr.cancel(id);
				ret=true;
			} catch (Exception e) {
				ToolDbg.logout(""+e);
			}
		}
		return ret;
	}
	public static boolean close(Context context) {
		boolean ret=false;

		NotificationManager ntmgr=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (ntmgr!=null) {
			try {
				ntmgr.cancelAll();
				ret=true;
			} catch (Exception e) {
				ToolDbg.logout(""+e);
			}
		}
		return ret;
	}
}
