/*
 * Captures the display metrics of an activity's default display once and serves them to callers;
 * getScaledDensity returns 1.0 until the metrics have been captured.
 */
package jp.gr.java_conf.appdev.tools;

import android.app.Activity;
import android.util.DisplayMetrics;

/*
 * システム情報に使う
 *
 */

public class ToolSysInfo {

	private DisplayMetrics mMetrics = null;	// ディスプレイ情報

	/**
	 * アクティビティから、ディスプレイ情報を取得
	 * @param activity
	 * @return ディスプレイMetrics設定でtrue
	 */
	public boolean initDisplayMetrics(Activity activity)
	{
		boolean ret = false;
		// Once mMetrics is set, later calls neither refresh it nor return true.
		if ((mMetrics == null) && (activity != null))
		{
			try
			{
				mMetrics = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
				ToolDbg.logout("A-" + mMetrics.toString());

				ret = true;
			}
			catch (Exception e)
			{
			}
		}
		return (ret);
	}

	// スケール取得
	public float getScaledDensity()
	{
		return (mMetrics != null)? mMetrics.scaledDensity: 1.0f;
	}
	
	// DisplayMetricsの取得
	public DisplayMetrics getDisplayMetrics()
	{
		return (mMetrics);
	}
}
