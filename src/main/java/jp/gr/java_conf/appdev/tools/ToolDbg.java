/*
 * Writes info-level logcat messages under a shared default tag or a given one, and drops them all
 * while mEnableLogout is false.
 */
package jp.gr.java_conf.appdev.tools;

import android.util.Log;

/**
 * デバック関連の処理
 * <dl>
 * <dt>概要
 * <dd>logcatへのログ出力を共通にしたクラス。</dd>
 * </dt>
 * </dl>
 *
 */
public class ToolDbg {
	public static String mLogTag = "appdevlog";
	public static boolean mEnableLogout=true;
	public static void logout(String log){
		if(mEnableLogout)Log.i(mLogTag, log);
	}
	public static void logout(String log, String tag){
		if(tag==null){
			logout(log);
		}else{
			if(mEnableLogout)Log.i(tag, log);
		}
	}
}
