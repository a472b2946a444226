/*
 * Runs the system ping command against a fixed host with five echo requests, logs each line of its
 * output between dashed separators, and reports whether the process exited with status zero.
 */
package jp.gr.java_conf.appdev.tools;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class ToolPing {
	
	public static class PingOption {
		public boolean mEnable = false;			// このオプションを使用するか
		public String mOption = null;			// オプション指定文字列
		public VariantData mParam = null;		// オプションパラメータ
	}
	
	public static interface OnResponseListener {
		int onResponse(int phase, String loadbuffer, int loadPos);
	}
	
	public final static int PHASE_UNKNOWN = 0;

	public final static int PHASE_EXECUTEING = 100;	// 実行中
	public final static int PHASE_END = PHASE_EXECUTEING + 10;		// 実行終了

	private OnResponseListener mOnResponseListener = null;	// リスナー


	public void setListener(OnResponseListener l) {
		this.mOnResponseListener = l;
	}

	
	/**
	 * ping実行
	 * @return true:OK / false:error
	 */
	public static boolean _test_ping() {
		Runtime runtime = Runtime.getRuntime();
		Process proc = null;
		try {
			// waitFor blocks until ping ends, so the output is read only after the process has
			// finished; if exec throws, proc stays null and the method returns false.
			proc = runtime.exec("ping -c 5 www.google.com");	// 送信回数 5
			proc.waitFor();
			BufferedReader in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			String line = null;
			ToolDbg.logout("--------");
			while ((line = in.readLine()) != null) {
				ToolDbg.logout(line);
			}
			in.close();
			ToolDbg.logout("--------");
		} catch (Exception e) {
			ToolDbg.logout("Exception "+ e);
		}
		if (proc == null) {
			return (false);
		}
		int exitVal = proc.exitValue();
		return (exitVal == 0);
	}
}
