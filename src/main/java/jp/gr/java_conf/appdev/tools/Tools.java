/*
 * Static Android helpers gathered in one class: opening URLs, rounding and formatting numbers,
 * reading the local date and time through java.util.Date, reporting free storage, locking screen
 * orientation, copying streams or byte arrays into files, showing toasts and resource strings, and
 * deriving contrasting colors. The only state they share is the lazily created Random used by
 * getRandomInt and getPlusOrMinus. Many methods turn null arguments or caught exceptions into a
 * null, false or 0 result instead of throwing, so callers must check what comes back. Some build
 * on each other: showToast(int) goes through getResString, the SD card size methods through
 * getSdcardPath, and the color helpers through getAntiColor and getColorLight.
 */
package jp.gr.java_conf.appdev.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.SpannableStringBuilder;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class Tools {
	/**
	 * Shared generator, created on the first getRandomInt call and reused after that; being
	 * public, a caller can also assign a seeded instance before the first call.
	 */
	public static Random mRandom = null;
	
	/** 外部URLをアプリ(ブラウザ)で開く.
	 *  @param urlstring URL
	 *  @return true ... 成功 false ... 失敗
	 */
	public static boolean openURL(Context context, String urlstring) {
		// The result is true whenever startActivity returns; a failure to launch comes out as an
		// exception, not as a false result.
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse( urlstring));
		context.startActivity(intent);
		return true;
	}
	/** 少数を丸める.
	 *  @param value 丸める値
	 *  @return 丸めた値
	 */
	public static int getNearInt(float value){
		int r;
		r = (int) value;
		// d is the fractional part and carries the sign of value, so negatives are handled in the
		// second branch with -d. Halves round toward zero: 2.5 gives 2 and 2.7 gives 3, while -2.5
		// gives -2 and -2.7 gives -3.
		float d = value - (int)value;
		if(d != 0.0f){
			if(value > 0.0f){							// + の時
				if(d > 0.5){
					r = (int) value + 1;
				} else{
					r = (int) value;
				}
			} else{										// - の時
				if(-1.0f * d > 0.5){
					r = (int) value - 1;
				} else{
					r = (int) value;
				}
			}
		}
		return r;
	}
	
	/** 理乱数を返す.
	 * @param Max 理乱数の範囲の上限値
	 * @return 理乱数
	 * @attention 戻り値が　0 〜　(Max-1) になる
	 */
	public static int getRandomInt(int Max){
		if(mRandom == null){
			mRandom = new Random();
		}
		// nextInt requires Max to be at least 1 and throws IllegalArgumentException otherwise.
		return mRandom.nextInt(Max);
	}
	/** 整数の正負の符号を求める.
	 *  @return -1 ... 負　1 ... 正
	 */
	public static int getPlusOrMinus(){
		// getRandomInt(2) yields 0 or 1 with equal chance, so -1 and 1 are equally likely.
		int n = getRandomInt(2);
		return (n==0)? -1:1;
	}
	
	/** Javaの時間取得関数.
	 *  Javaの規定開始位置からの時間をLong値で返す
	 */
	public static long getLongTime(int year, int month, int day, int hour, int minute, int second){
		// The Date constructor counts years from 1900 and months from 0, hence the two
		// subtractions; the result is in the device's local time zone, in milliseconds since the
		// epoch.
		Date date = new Date(year-1900,month-1,day,hour,minute,second);
		return date.getTime();
	}
	public static long getTickCount(){
		Date data = new Date();
		// Milliseconds since the epoch, on the same scale as getLongTime, so the two can be
		// subtracted.
		return data.getTime();
	}
	public static int getYear(){
		Date data = new Date();
		// Each of these getters reads the clock on its own, so separate calls near a day or year
		// boundary can see different instants.
		return data.getYear() + 1900;
	}
	public static int getMonth(){
		Date data = new Date();
		return data.getMonth()+1;
	}
	public static int getDate(){
		Date data = new Date();
		return data.getDate();
	}
	/** 日付を文字列で返す.
	 * @return 文字列(yyyymmddHHMMSS)
	 */
	public static String getTimeString() {
		return getTimeString(true, true, true, true, true, true);
	}
	/** 日付を文字列で返す.
	 * @param yer 年
	 * @param month 月
	 * @param day 日
	 * @param hour 時
	 * @param min 分
	 * @param sec 秒
	 * @return 文字列(yyyymmddHHMMSS)
	 */
	public static String getTimeString(boolean yer, boolean month, boolean day, boolean hour, boolean min, boolean sec) {
		// One Date feeds every field, so the parts are consistent. Only the year is unpadded; the
		// other parts are two digits. Passing only hour and min at 9:05 gives "0905".
		Date data = new Date();
		String ret="";
		if(yer){
			ret += data.getYear() + 1900;
		}
		if(month){
			ret += String.format("%02d", data.getMonth()+1);
		}
		if(day){
			ret += String.format("%02d", data.getDate());
		}
		if(hour){
			ret += String.format("%02d", data.getHours());
		}
		if(min){
			ret += String.format("%02d", data.getMinutes());
		}
		if(sec){
			ret += String.format("%02d", data.getSeconds());
		}
		return ret;
	}
	/** 日付を文字列で返す.
	 * @param time
	 * @return 文字列(yyyymmddHHMMSS)
	 */
	public static String getTimeString(long time) {
		Date date = new Date(time);
		// Unlike the flag variant, every field is always present and the year is padded to four
		// digits, giving 14 characters in local time.
		String ret = String.format("%04d%02d%02d%02d%02d%02d",
				date.getYear()+1900,
				date.getMonth()+1,
				date.getDate(),
				date.getHours(),
				date.getMinutes(),
				date.getSeconds()
		);
		return ret;
	}
	/**
	 * @brief ディスクの空き容量を取得する
	 * 
	 * ディスクの空き容量(Byte単位)を取得する
	 */
	public static long getDiskFreeArea() {
		File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // The cast to long comes before the multiplication so a large product doesn't overflow
        // int: 1,000,000 blocks of 4096 bytes is 4,096,000,000, beyond the int range.
        return (long)stat.getAvailableBlocks() * stat.getBlockSize();
	}
	/**
	 * @brief ディスクの空き容量を取得(float型)
	 * 
	 * ディスクの空き容量(Byte単位)を取得する
	 */
	public static float getDiskFreeAreaF() {
		File path = Environment.getDataDirectory();
		ToolDbg.logout("path="+path);
        StatFs stat = new StatFs(path.getPath());
        ToolDbg.logout("stat="+stat);
        // Same computation as getDiskFreeArea, but the product is in float, which keeps the range
        // at the cost of exact byte counts.
        return (float)stat.getAvailableBlocks() * stat.getBlockSize();
	}
	/**
	 * @brief SDカードの空き容量を取得する
	 * 
	 * ディスクの空き容量(Byte単位)を取得する
	 */
	public static long getDiskFreeAreaSD() {
		long ret = 0;
		String pathSd = getSdcardPath();
		// A null path leaves the result at 0, so 0 can mean either no path or no free space.
		if (pathSd != null) {
			File path = new File(pathSd);
        	StatFs stat = new StatFs(path.getPath());
        	ret = (long)stat.getAvailableBlocks() * stat.getBlockSize();
		}
        return ret;
	}
	/**
	 * @brief SDカードの空き容量を取得する(float型)
	 * 
	 * ディスクの空き容量(Byte単位)を取得する
	 */
	public static float getDiskFreeAreaSDF() {
		float ret = 0;
		String pathSd = getSdcardPath();
		if (pathSd != null) {
			File path = new File(pathSd);
        	StatFs stat = new StatFs(path.getPath());
        	ret = (float)stat.getAvailableBlocks() * stat.getBlockSize();
		}
        return ret;
	}
	/**
	 * @brief	ディスクの空き容量or使用容量を文字列表記に変換
	 *
	 * @param[in]	size Byte単位
	 *
	 * @return		文字列 [****.*(B or KB or MB)]
	 */
	public static String getDiskSizeString(float size) {
		float	divsize = size;
		String	strRet  = null;
		String[] dimList = { "B", "KB", "MB" };

		int count = 0;
		// The loop divides by 1024 while the value is at least 1024, at most twice, so MB is the
		// largest unit. 1536 gives "1.5KB", 3,145,728 gives "3.0MB", and five gibibytes stay as
		// "5120.0MB".
		while (!((divsize / 1024) < 1)) {
		    if (count >= 2)
		        break;

		    divsize /= 1024;
		    count++;
		}

		// String.format uses the default locale, so the decimal separator may be a comma.
		strRet  = String.format("%.1f%s", divsize, dimList[count]);

		return strRet;
	}
	/**
	 * @brief	SDカードパスを取得する
	 * @param[in]	なし
	 * @return	SDカードパス
	 */
    public static String getSdcardPath() {
		return	Environment.getExternalStorageDirectory().getPath();
    }
    /**
    * @brief 画面の向きを固定させる
    * @param fix true ... 現在の画面状態で固定
    *            false ... 固定を解除
    */
    public static void fixOrientation(Activity activity, boolean fix) {
        if (fix) {
            // Any orientation other than landscape, including undefined, locks to portrait.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
            	activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
        	// Unspecified hands orientation choice back to the system, undoing either lock.
        	activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
    /** 画面サイズを取得する.
     * @param activity
     * @return ノット　0 の時　Pointクラス
     * 
     */
    public static Point getScreenSize(Activity activity) {
    	Point	pt	= null;
    	if( activity != null ) {
    		WindowManager	windowmanager = (WindowManager) activity.getSystemService( Context.WINDOW_SERVICE );
    		if( windowmanager != null ) {
    			Display		disp		  = windowmanager.getDefaultDisplay();
    			if( disp != null ) {
    				@SuppressWarnings("deprecation")
					int			width		  = disp.getWidth();		// 画面サイズ(横)
    	    	    @SuppressWarnings("deprecation")
					int			height		  = disp.getHeight();		// 画面サイズ(縦)
    	    	    // The result stays null if the activity, window manager or display is missing
    	    	    // or either size is not positive, so callers must check for null.
    	    	    if( width > 0 && height > 0 ) {
    	    	    	pt	= new Point();
    	    	    	pt.x	= width;
    	    	    	pt.y	= height;
    	    	    }
    			}
    		}
    	}
    	return	pt;
    }
    /**
     * @brief  画面の向きを取得する
     * @return 画面の向き
     */
	public static int getDisplayOrientation(Activity activity) {
		
		// A null activity gives 0, which is also the value for an unrotated display, so the two
		// cases can't be told apart.
		int orientation = 0;
		if (activity != null) {
			Display d = activity.getWindowManager().getDefaultDisplay();
			orientation = d.getOrientation();
		}
		return orientation;
	}
	/** ファイルにInputStreamの内容を出力する.
	 * @param filename ファイル名
	 * @param in InputStreamのポインタ
	 * @return true ... 成功 false ... 失敗
	 */
	public static boolean inputStreamToFile(String filename, InputStream in)
	{
		ToolDbg.logout("inputStreamToFile");
		boolean ret = false;
		int		writefilesize = 0;
		if(filename != null && in != null)
		{
			// The stream is copied in 1024-byte chunks; in is never closed here, so the caller
			// keeps ownership of it.
			byte [] buffer = new byte[1024];
	        FileOutputStream out = null;
			ToolDbg.logout("FileOutputStream ->");
			try {
				out = new FileOutputStream(filename);
			} catch (FileNotFoundException e) {
				ToolDbg.logout("Except! FileOutputStream");
				System.gc();
				return ret;
			} catch (Exception e) {
				ToolDbg.logout("Except! FileOutputStream");
				System.gc();
				return ret;
			}
			ToolDbg.logout("---");
			ToolDbg.logout("read -----------------------> ");
			try
			{
				int readsize;
				do {
					// read returns -1 at end of stream, which ends the loop; a zero-length read
					// would end it early too.
					readsize = in.read(buffer);
					if(readsize > 0)
					{
						out.write(buffer, 0, readsize);
						writefilesize += readsize;
					}
				}
				while (readsize > 0);
			}
			catch (Exception e)
			{
				ToolDbg.logout("Except! in.read");
				// The negative marker forces a false result even if some bytes were already
				// written; the partial file is still closed and left on disk.
				writefilesize = -100;
			}
			ToolDbg.logout("close----------------------");
			try {
				out.close();
			} catch (Exception e) {
				ToolDbg.logout("Except! close");
				System.gc();
				return ret;
			}
			ToolDbg.logout("writefilesize = " + writefilesize);
			// An empty input stream creates an empty file but still returns false, because success
			// needs at least one byte written and a clean close.
			if(writefilesize > 0)
			{
				ret = true;
			}
		}
		System.gc();
		return ret;
	}
		
	/** データをファイルに書き出す.
	 * @param data 書き込みデータ
	 * @param path ファイルパス
	 */
	public static void dataToFile(byte[] data, String path) throws Exception {
		FileOutputStream fos = null;
		// A null path, null data or empty array writes nothing and throws nothing.
		if( path != null && data != null && data.length > 0 ) {
			try {
				fos = new FileOutputStream(path);
				fos.write( data );
				fos.close();
			} catch (Exception e) {
				// The stream is closed before rethrowing so a failed write doesn't leave the file
				// open.
				if( fos != null ) {
					fos.close();
				}
				throw e;
			}
		}
	}
	/** アプリ内データディレクトリパス取得
	 * @param context 例) this
	 * @param fname ファイル名 nullの場合はディレクトリのパス
	 * @return アプリ内データディレクトリパス
	 */
	public static String getAppPath(Context context, String fname){
		String ret = null;
		if(context != null){
			// A null context gives null; otherwise fname is joined with "/" under the app's
			// private files directory.
			ret = context.getFilesDir().getAbsolutePath();
			if(fname != null){
				ret += "/" + fname;
			}
		}
		return ret;
	}
	/** トーストを表示する.
	 * @param msg 文字列
	 * @param context
	 */
	public static void showToast(String msg, Context context){
		if(msg != null){
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
	public static void showToast(int resId, Context context){
		 // If the resource lookup fails, getResString gives null and the other overload shows
		 // nothing.
		 showToast(getResString(resId, context), context);
	}
	public static File[] getDirFileList()
	{
		return null;
	}
	public static boolean copyStringList(List<String> strlistDst, List<String> strlistSrc){
		boolean ret = false;
		if(strlistDst != null && strlistSrc != null){
			// The destination is cleared first, so passing the same list as both arguments leaves
			// it empty. Null elements are skipped, so the copy can be shorter than the source; if
			// either list is null, false is returned and nothing changes.
			strlistDst.clear();
			int num = strlistSrc.size();
			for(int i=0;i<num;i++){
				String src = strlistSrc.get(i);
				if(src != null){
					String dst = new String(src);
					strlistDst.add(dst);
				}
			}
			ret = true;
		}
		return ret;
	}
	/** ネットワークチェック.
	 * @param ipaddress 例) "192.168.0.1"
	 * @param timeout ミリ秒
	 */
	public static boolean ping(String ipaddress, int timeout){
		boolean ret = false;
		if(ipaddress != null){
			try {
				// getByName also resolves host names; any exception, such as an unknown host or a
				// negative timeout, leaves the result false.
				InetAddress address = InetAddress.getByName(ipaddress);
				ret = address.isReachable(timeout);
			}
			catch (Exception e) {
			}
		}
		return ret;
	}
	/** 文字列リソース文字列取得
	 * @param id 例) R.string.xxxx
	 * @param context
	 * @return 成功すれば文字列　0 の時はnull
	 */
	public static String getResString(int id , Context context){
		String ret = null;
		if(context != null){
			try{
				Resources res = context.getResources();
				if(res != null){
					// An unknown id throws inside getString and is caught, giving null.
					ret = res.getString(id);
 				}
			} catch (Exception e) {
			}
		}
		return ret;
	}
	public static int getAPILevel() {
		return Build.VERSION.SDK_INT;
	}
	/** 現在のバージョン取得
	 */
	public static float getOSVer(){
		float ret = 0.0f;
		int sdk_ver = 0;
		try{
			sdk_ver = android.os.Build.VERSION.SDK_INT;
		} catch(Exception e){
			sdk_ver = 0;
		}
		// Maps an API level to its release number. A level above 13 is read from the release
		// name in the same form, so "4.0.3" gives 4.03 and "15" gives 15. An unreadable level or
		// release name gives 0.
		switch(sdk_ver){
		case 1:	// Base
			ret = 1.0f;
			break;
		case 2: // Base_1_1
			ret = 1.1f;
			break;
		case 3: // Cupcake
			ret = 1.5f;
			break;
		case 4: // Donut
			ret = 1.6f;
			break;
		case 5: // Eclair
			ret = 2.0f;
			break;
		case 6: // Eclair_0_1
			ret = 2.01f;
			break;
		case 7: // Eclair_MR1
			ret = 2.1f;
			break;
		case 8: // Froyo
			ret = 2.2f;
			break;
		case 9: // Gingerbread
			ret = 2.3f;
			break;
		case 10: // Gingerbread_MR1
			ret = 2.33f;
			break;
		case 11: // Honeycomb
			ret = 3.0f;
			break;
		case 12: // Honeycomb_MR1
			ret = 3.1f;
			break;
		case 13: // Honeycomb_MR2
			ret = 3.2f;
			break;
		default:
			if(sdk_ver > 0){
				try{
					String[] release = android.os.Build.VERSION.RELEASE.split("\\.", 2);
					// split with a limit of 2 keeps everything after the first dot together, so
					// later dots can be stripped to form one decimal part.
					ret = Float.parseFloat(release[0] + "." + ((release.length > 1) ? release[1].replace(".", "") : "0"));
				} catch(Exception e){
				}
			}
			break;
		}
		return ret;
	}
	/** 引数の値が整数か小数か判定.
	 * @param value
	 * @return true ... 小数 false ... 整数
	 */
	public static boolean isDecimalValue(double value){
		// The int cast truncates, so any fractional part makes the comparison fail. Values outside
		// the int range, such as 3e10, and NaN also count as decimal.
		return (int)value == value ? false:true;
	}
	
	public static String getValueStr(double value){
		String ret = null;
		if(isDecimalValue(value)){
			// Non-integers are cut to one decimal: 0.19 gives "0.1" and -1.57 gives "-1.5".
			// Integers print without ".0".
			ret = getValueStr(value,-1);
		}else{
			ret = ""+(int)value;
		}
		return ret;
	}
	public static String getValueStr(double value, int n){
		String ret = null;
		// A negative n keeps -n decimals by truncating toward zero: n = -2 turns 3.14159 into 314
		// / 100.0, printed as "3.14". A positive n returns null.
		if(n < 0){// -1に出力で 0.11→0.1
			double tmp = Math.pow(10, -n);
			String s = ""+(int)(value*tmp)/tmp;
			ret = new String(s);
		}else if( n == 0){
			String s = ""+(int)(value);
			ret = new String(s);
		}
		return ret;
	}

	public static float getNearValue(float value, int n){
		float ret = value;
		// For n at most 0, the value is rounded to -n decimals with Math.round, so halves go up:
		// 1.25 with n = -1 becomes 12.5, then 13, then 1.3. A positive n returns value unchanged.
		if(n <= 0){
			double tmp = Math.pow(10, -n);
			int r = Math.round((float)(value * tmp));
			ret = (float)((float)r / tmp);
		}
		return ret;
	}

	public static double getNearValue(double value, int n){
		double max=0,min=0;
		double ret = value;
		double tmp = Math.pow(10, -n);
		if(tmp != 0){
			// max holds the floor candidate and min the ceiling candidate at the 10^-n step. On a
			// tie min wins, so 2.5 with n = 0 gives 3 and -2.5 gives -2. A positive n rounds to
			// tens and above: 14 with n = 1 gives 10.
			max = Math.floor(value*tmp) / tmp;
			min = Math.ceil(value*tmp) / tmp;
			if( Math.abs(max-value) < Math.abs(min-value) ){
				ret = max;
			} else {
				ret = min;
			}
			// 0.0 == -0.0 in Java, so this makes every zero result positive: -0.4 with n = 0 would
			// otherwise print as -0.0.
			if(ret == -0.0){
				ret = 0.0;
			}
		}
		return ret;
	}
	/** 入力した色の反対の色を取得
	 * @param color 色
	 * @return 反対の色
	 */
	public static int getAntiColor(int color){
		int a = Color.alpha(color);
		int r = Color.red(	color);
		int g = Color.green(color);
		int b = Color.blue(	color);
		// Alpha is kept and each channel is flipped, so 0xFF336699 becomes 0xFFCC9966.
		return Color.argb(a, 255-r, 255-g, 255-b);
	}
	
	/** 色の明るさを数値で取得
	 * @param color 色
	 * @return 明るさ
	 */
	public static int getColorLight(int color){
		int r = Color.red(	color);
		int g = Color.green(color);
		int b = Color.blue(	color);
		// The brightness is the largest of the three channels, from 0 to 255; alpha is ignored.
		int ret = r;
		if(ret < g) ret = g;
		if(ret < b) ret = b;
		return ret;
	}
	/** 2値の色(黒と白)取得
	 * @param color 色
	 * @param sikii 閾値 0 〜 255
	 * @return Color.BLACK or Color.WHITE
	 */
	public static int get2Color(int color, int sikii){
		int c = getColorLight(color);
		// The comparison is strict: a gray of 128 turns white with threshold 127 but black with
		// threshold 128.
		return (c>sikii)? Color.WHITE:Color.BLACK;
	}
	
	/** 引数の色の影の色を取得
	 * @param color 元の色
	 * @return 影の色
	 */
	public static int getShadowColor(int color){
		int c = getAntiColor(color);
		int a = Color.alpha(c);
		int r = Color.red(	c);
		int g = Color.green(c);
		int b = Color.blue(	c);
		   
		// Integer division halves the alpha, so an opaque input gives an inverted color at alpha
		// 127.
		return Color.argb(a/2, r, g, b);
	}

	/** CEditTextのテキストを取り出す.
	 * @param editText CEditText
	 * @return 文字列 nullの時は該当なし
	 */
	public static String getEditTextString(EditText editText){
		String ret = null;
		if(editText != null){
			try{
				// If getText returns some Editable other than a SpannableStringBuilder, the cast
				// fails and is caught, and null comes back.
				SpannableStringBuilder sb = (SpannableStringBuilder) editText.getText();
				ret = new String(sb.toString());
			} catch(Exception e){
			}
		}
		return ret;
	}
	public static boolean hideSoftKeybord(Activity activity, View view){
	    boolean ret = false;
		if(activity != null && view != null){
			try{
				InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				// HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED on screen;
				// the return value is whatever the input method manager reports.
				ret = imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch(Exception e){
			}
		}
	    return ret;
	}
	// アプリのバージョン名を取得する
	public static String getVersionText(Activity activity) {
		String ret = null;
		if(activity != null){
			PackageInfo info = null;
			try {
				String packageName = activity.getPackageName();
				info = activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
			} catch (Exception e) {
			}
			// info stays null when the package lookup throws, so the result is null in that case,
			// and also when versionName itself is null.
			if(info != null){
				ret = info.versionName;
			}
		}
		return ret;
	}
	public static String copyStr(String strSrc){
		return (strSrc != null)? new String(strSrc):null;
	}
}
