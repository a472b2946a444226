/*
 * Stores and loads typed values in a named SharedPreferences file through a handle opened in one
 * mode, either read or write. open creates an RWHandle that holds the preferences and, for writing
 * only, an editor. The typed get and put calls then prefix each key with the current nesting path
 * kept by in and out. close commits the pending edits and discards the handle. Reads and writes
 * cannot mix on one handle: getters return the default on a write handle, and putters do nothing
 * on a read handle.
 */
package jp.gr.java_conf.appdev.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
* メモリ上のデータとファイルへの入出力処理を一括して行うクラス<br>
* 【メモリ上データ→ファイル出力】<br>
* Serializer sz = new Serializer(context)<br>
* if(! sz.open(false, "MyFileName"))return;<br>
* sz.putInt("MyData", myData);...<br>
* sz.close();<br>
* <br>
* 【ファイルデータ→メモリ上取得】<br>
* Serializer sz = new Serializer(context)<br>
* if(! sz.open(true, "MyFileName"))return;<br>
* myData = sz.getInt("MyData", myDefValue);...<br>
* sz.close();<br>
*<br>
*ネストしてデータ管理可能なようにしている<br>
*getInt("MyoreData") が構造管理されている場合は<br>
*キーをつなげる処理で構造ごとにキーを分けている<br>
*<br>
*例：ネスト構造の場合に、AさんBさんCさんを区別して保存したい場合<br>
*#Aさんの情報を設定<br>
*sz.in("Aさん");<br>
*{<br>
* sz.putInt("年齢", myAge);<br>
* sz.putInt("身長", myHeight);<br>
* sz.putInt("体重", myWeight);<br>
* //たぶんIndentは控える…<br>
* //#ただしオレの運命の人<br>
* sz.in("ドロシー");<br>
* {<br>
*  sz.putStr("好きな食べ物", "暑いもの");<br>
* }<br>
* sz.out();<br>
*}<br>
*sz.out();<br>
*<br>
*#Bさんの情報を設定<br>
*sz.in("Bさん");<br>
*{<br>
* sz.putInt("年齢", myAge);<br>
* sz.putInt("身長", myHeight);<br>
* sz.putInt("体重", myWeight);<br>
* //たぶんIndentは控える…<br>
* //##ただし友人の恋人<br>
* sz.in("殿下");<br>
* {<br>
*  sz.putStr("好きな食べ物", "暑いもの");<br>
* }<br>
* sz.out();<br>
*}<br>
*sz.out();<br>
*<br>
*#Cさんの情報を設定<br>
*sz.in("Cさん");<br>
*{<br>
* sz.putInt("年齢", myAge);<br>
* sz.putInt("身長", myHeight);<br>
* sz.putInt("体重", myWeight);<br>
* //たぶんIndentは控える…<br>
* //##ただしオレの妹<br>
* sz.in("ぽぷら");<br>
* {<br>
*  sz.putStr("好きな食べ物", "プロテイン");<br>
* }<br>
* sz.out();<br>
*}<br>
*sz.out();<br>
*<br>
*/
public class Serializer {
	/**
	 * Null while closed; the instance methods pass it to the static helpers, which treat null as
	 * closed and return defaults or do nothing.
	 */
	private RWHandle mHandle=null;
	private Context mContext=null;

	public Serializer(Context c){
		mContext=c;
	}
	
	public boolean isOpen(){return mHandle!=null;}
	public boolean isRead(){return isOpen()? mHandle.read:false;}
	/**
	 * Refuses to reopen while a handle is held and returns false, so close must be called before
	 * switching between reading and writing.
	 */
	public boolean open(boolean read, String name){
		boolean ret=false;
		if( !isOpen()){
			mHandle=open(mContext, read, name);
			ret=isOpen();
		}
		return ret;
	}
	public boolean close(){
		boolean ret=false;
		if(isOpen()){
			// Dropping the handle also drops its key path, so a new open starts again at the top
			// level.
			ret=close(mHandle);
			mHandle=null;
		}
		return ret;
	}
	public void in(String key){if(isOpen())mHandle.in(key);};//キーを追加
	public void out(){if(isOpen())mHandle.out();};//キーを末尾の一つ削除
	public int getInt(String key, int defValue){return getInt(mHandle, key, defValue);}
	public void putInt(String key, int value){putInt(mHandle, key, value);}
	public long getLong(String key, long defValue){return getLong(mHandle, key, defValue);}
	public void putLong(String key, long value){putLong(mHandle, key, value);}
	public float getFloat(String key, float defValue){return getFloat(mHandle, key, defValue);}
	public void putFloat(String key, float value){putFloat(mHandle, key, value);}
	public boolean getBool(String key, boolean defValue){return getBool(mHandle, key, defValue);}
	public void putBool(String key, boolean value){putBool(mHandle, key, value);}
	public String getStr(String key, String defValue){return getStr(mHandle, key, defValue);}
	public void putStr(String key, String value){putStr(mHandle, key, value);}

	/**
	 * context：呼び出し元context
	 * read：保存データの読み込みならtrue、ファイル出力ならfalse
	 * name：保存データの名前
	 */
	public static RWHandle open(Context context, boolean read, String name){
		RWHandle ret=null;
		if(context!=null && name!=null){
			SharedPreferences sp=context.getSharedPreferences(
					name, Context.MODE_PRIVATE);
			if(sp!=null){
				SharedPreferences.Editor ed =null;
				// Only the write mode needs an editor; a read handle keeps ed null, which close
				// relies on to skip committing.
				if(read==false){
					ed=sp.edit();
					if(ed==null)return ret;
				}
				ret=new RWHandle();
				ret.read=read;
				ret.sp=sp;
				ret.ed=ed;
			}
		}
		return ret;
	}

	public static boolean close(RWHandle h){
		boolean ret=false;
		if(h!=null){
			if(h.ed!=null){
				// commit writes synchronously on the calling thread, and puts made since open are
				// not stored until this runs.
				h.ed.commit();
			}
			h.ed=null;
			h.sp=null;
			ret=true;
		}
		return ret;
	}
	public static int getInt(RWHandle h, String key, int defValue){// キーと一致する値を返す
		return(h!=null && key!=null && h.read)?
				h.sp.getInt(h.key(key), defValue): defValue;
	}

	public static void putInt(RWHandle h, String key, int value){
		if(h!=null && key!=null && h.read==false){
			h.ed.putInt(h.key(key), value);
		}
	}
	public static long getLong(RWHandle h, String key, long defValue){
		return(h!=null && key!=null && h.read)?
				h.sp.getLong(h.key(key), defValue): defValue;
	}

	public static void putLong(RWHandle h, String key, long value){
		if(h!=null && key!=null && h.read==false){
			h.ed.putLong(h.key(key), value);
		}
	}
	public static float getFloat(RWHandle h, String key, float defValue){
		return(h!=null && key!=null && h.read)?
				h.sp.getFloat(h.key(key), defValue): defValue;
	}

	public static void putFloat(RWHandle h, String key, float value){
		if(h!=null && key!=null && h.read==false){
			h.ed.putFloat(h.key(key), value);
		}
	}
	public static boolean getBool(RWHandle h, String key, boolean defValue){
		return(h!=null && key!=null && h.read)?
				h.sp.getBoolean(h.key(key), defValue): defValue;
	}

	public static void putBool(RWHandle h, String key, boolean value){
		if(h!=null && key!=null && h.read==false){
			h.ed.putBoolean(h.key(key), value);
		}
	}
	public static String getStr(RWHandle h, String key, String defValue){
		return((h!=null && key!=null && h.read)?
				h.sp.getString(h.key(key), defValue): defValue);
	}

	public static void putStr(RWHandle h, String key, String value){
		if(h!=null && key!=null && h.read==false){
			h.ed.putString(h.key(key), value);
		}
	}
	

	
	/**
	 * 一時オブジェクト
	 */
	public static class RWHandle{
		/**
		 * Defaults to read; open overwrites it to match the chosen mode.
		 */
		public boolean read=true;
		public SharedPreferences sp=null;
		public SharedPreferences.Editor ed=null;
		/**
		 * Path of keys pushed by in and popped by out, held in nesting order.
		 */
		public List<String> mKeyHeader=new ArrayList<String>();
		
		public void in(String key){
			if(key!=null)mKeyHeader.add(key);
		}
		public void out(){
			// Extra out calls on an empty path are ignored rather than failing.
			if(mKeyHeader.size()>0)mKeyHeader.remove(mKeyHeader.size()-1);
		}
		/**
		 * Joins the path entries with underscores and appends name with no separator: after
		 * in("A") and in("B"), key("x") gives "A_Bx", and with an empty path it gives "x".
		 */
		public String key(String name){
			if(name!=null){
				String k="";
				for(int i=0;i<mKeyHeader.size();i++){
					if(k.length()>0)k+="_";
					k+=mKeyHeader.get(i);
				}
				return k+name;
			}
			return null;
		}
	};
}
