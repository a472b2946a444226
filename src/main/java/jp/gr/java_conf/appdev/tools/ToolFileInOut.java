/*
 * Reads and writes one binary data file at a time, either in the app's private storage through a
 * Context or, after setAbsPath(true), at a filesystem path. Call setAbsPath first, then openData
 * in read or write mode, then the typed read or write calls, then closeData. Read calls must match
 * the order and types of the earlier write calls. Failed reads return the value the caller passes
 * in, or null, and failed writes return false, so errors never escape as exceptions. Booleans are
 * stored as int 0/1, and string lists as an int count followed by that many UTF strings.
 */
package jp.gr.java_conf.appdev.tools;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 外部ファイル指定のReadWrite用
 */
public class ToolFileInOut {
	/**
	 * At most one of these two streams is non-null at a time, because openData refuses while
	 * either is set; whether they are null is the open state that every read and write checks.
	 */
	private DataInputStream		mDataInputStream;
	private DataOutputStream	mDataOutputStream;
	private Context				mContext;
	/**
	 * When true, openData takes the name as a filesystem path and needs no Context; when false,
	 * the name is a file in the app's private storage, opened through the Context.
	 */
	private boolean				mAbsPath		= false;
	/**
	 * コンストラクタ
	 */
	public ToolFileInOut(){
		mDataInputStream	= null;
		mDataOutputStream	= null;
		mContext=null;
		mAbsPath=false;
	}
	public void setAbsPath(boolean f){
		mAbsPath = f;
	}

	/**
	 * ファイルオープン状態か?
	 */
	public boolean isOpen(){
		return(isReadOpen() || isWriteOpen());
	}
	/**
	 * データ読込みファイルオープン状態か?
	 */
	public boolean isReadOpen(){
		return (mDataInputStream != null);
	}
	/**
	 * データ書き込みファイルオープン状態か?
	 */
	public boolean isWriteOpen(){
		return (mDataOutputStream != null);
	}
	/**
	 * データファイルオープン
	 * @param filename ファイルのパス(setAbsPath(true)時は絶対パス)
	 * @param read     読込みオープンかのフラグ
	 * @param context  Activityコンテキスト
	 * @return 成否
	 */
	public boolean openData(String filename, boolean read, Context context) {
		boolean r = false;

		// Fails if a stream is already open in either direction, or if there is no Context for a
		// private-storage open.
		if (mDataOutputStream == null && mDataInputStream == null && (mAbsPath || context != null)) {
			mContext = context;
			try {
				if (read) {
					if (mAbsPath) {
						// The absolute-path streams are not buffered, unlike the private-storage
						// streams below.
						mDataInputStream = new DataInputStream(new FileInputStream(filename));
					} else {
						mDataInputStream = new DataInputStream(new BufferedInputStream(mContext.openFileInput(filename)));
					}
				} else {
					if (mAbsPath) {
						mDataOutputStream = new DataOutputStream(new FileOutputStream(filename));
					} else {
						// MODE_PRIVATE replaces any existing file of that name, so writing always
						// starts from an empty file.
						mDataOutputStream = new DataOutputStream(new BufferedOutputStream(mContext.openFileOutput(filename, Context.MODE_PRIVATE)));
					}
				}
				r = true;
			} catch (FileNotFoundException e) {
			}
		}
		return r;
	}
	/**
	 * データファイルCLOSE
	 */
	public boolean closeData()
	{
		boolean r = true;
		try {
			// Closing the wrapper flushes any buffered output, so data written without a closeData
			// call may never reach the file.
			if (mDataOutputStream != null) {
				mDataOutputStream.close();
			} else if (mDataInputStream != null) {
				mDataInputStream.close();
			}
		} catch (IOException e) {
			r = false;
		}
		// The fields are cleared even when close throws, so the object can always be opened again.
		mDataInputStream	= null;
		mDataOutputStream	= null;
		mContext			= null;
		return r;
	}
	/**
	 * String 読み込み
	 * @return 読み込み値
	 */
	public String readString() {
		String r = null;
		if (isReadOpen()) {
			try {
				// readUTF reads the two-byte length prefix that writeUTF stored, and returns null
				// here on end of file or a format error.
				r = mDataInputStream.readUTF();
			} catch (IOException e) {
			}
		}
		return r;
	}
	/**
	 * String 書き込み
	 * @param Value 書き込み値
	 * @return 成否
	 */
	public boolean writeString(String Value) {
		boolean r = false;
		boolean f = isWriteOpen();
		try {
			if (f) {
				if (Value == null) {
					// A null value is stored as an empty string, so it reads back as "" and not as
					// null.
					mDataOutputStream.writeUTF("");
				} else {
					mDataOutputStream.writeUTF(Value);
				}
				r = true;
			}
		} catch (IOException e) {
		}
		return r;
	}
	/**
	 * StringList 読み込み
	 * @return 読み込み値
	 */
	public List<String> readStringList()
	{
		List<String> r = null;
		if (isReadOpen()) {
			// A failed count read returns 0, which the check below treats as an empty list.
			int num = readInt(0);
			if ( 0<num ) {
				r = new ArrayList<String>();
				if (r != null) {
					String s;
					for (int i = 0; i < num && r != null; i++) {
						s = readString();
						// One unreadable string discards the whole list and ends the loop, so a
						// partly read list is never returned.
						if (s != null) r.add(s); else r = null;
					}
				}
			}
		}
		// An empty result is also returned as null, so a list written as null or as empty reads
		// back as null.
		return (r == null || r.size()<=0)? null : r;
	}
	/**
	 * StringList 書き込み
	 * @param valueArray 書き込み値
	 * @return 成否
	 */
	public boolean writeStringList(List<String> valueArray)
	{
		boolean r = false;
		if (isWriteOpen()) {
			int num = (valueArray == null) ? 0 : valueArray.size();
			r = writeInt(num);
			if (valueArray != null) {
				for (int i = 0; i < num; i++) {
					String s = valueArray.get(i);
					// writeString runs before && r, so every element is still written after an
					// earlier failure, and the result stays false once any write fails.
					r = writeString(s) && r;
				}
			}
		}
		return r;
	}
	/**
	 * Boolean 読み込み
	 * @param errorvlue エラー時に返す値
	 * @return 読み込み値
	 */
	public boolean readBoolean(boolean errorvlue) {
		boolean r = errorvlue;
		final int ErrorInt = -1;
		// -1 marks a failed read; writeBoolean only stores 0 or 1, so any other non-zero int read
		// here counts as true.
		int n = readInt(ErrorInt);
		if (n != ErrorInt) {
			if (n == 0) {
				r = false;
			} else {
				r = true;
			}
		}
		return r;
	}
	/**
	 * Boolean 書き込み
	 * @param Value 書き込み値
	 * @return 成否
	 */
	public boolean writeBoolean(boolean Value) {
		return writeInt(Value ? 1 : 0);
	}
	/**
	 * Int 読み込み
	 * @param errorvlue エラー時に返す値
	 * @return 読み込み値
	 */
	public int readInt(int errorvlue) {
		int r = errorvlue;
		if (isReadOpen()) {
			try {
				r = mDataInputStream.readInt();
			} catch (IOException e) {
			}
		}
		return r;
	}
	/**
	 * Int 書き込み
	 * @param Value 書き込み値
	 * @return 成否
	 */
	public boolean writeInt(int Value) {
		boolean r = false;
		if (isWriteOpen()) {
			try {
				mDataOutputStream.writeInt(Value);
				r = true;
			} catch (IOException e) {
			}
		}
		return r;
	}
	/**
	 * Long 読み込み
	 * @param errorvlue エラー時に返す値
	 * @return 読み込み値
	 */
	public long readLong(long errorvlue) {
		long r = errorvlue;
		if (isReadOpen()) {
			try {
				r = mDataInputStream.readLong();
			} catch (IOException e) {
			}
		}
		return r;
	}
	/**
	 * Long 書き込み
	 * @param Value 書き込み値
	 * @return 成否
	 */
	public boolean writeLong(long Value) {
		boolean r = false;
		if (isWriteOpen()) {
			try {
				mDataOutputStream.writeLong(Value);
				r = true;
			} catch (IOException e) {
			}
		}
		return r;
	}
	/**
	 * Float 読み込み
	 * @param errorvlue エラー時に返す値
	 * @return 読み込み値
	 */
	public float readFloat(float errorvlue) {
		float r = errorvlue;
		if (isReadOpen()) {
			try {
				r = mDataInputStream.readFloat();
			} catch (IOException e) {
			}
		}
		return r;
	}
	/**
	 * Float 書き込み
	 * @param Value 書き込み値
	 * @return 成否
	 */
	public boolean writeFloat(float Value) {
		boolean r = false;
		if (isWriteOpen()) {
			try {
				mDataOutputStream.writeFloat(Value);
				r = true;
			} catch (IOException e) {
			}
		}
		return r;
	}
	/**
	 * Double 読み込み
	 * @param errorvlue エラー時に返す値
	 * @return 読み込み値
	 */
	public double readDouble(double errorvlue) {
		double r = errorvlue;
		if (isReadOpen()) {
			try {
				r = mDataInputStream.readDouble();
			} catch (IOException e) {
			}
		}
		return r;
	}
	/**
	 * Double 書き込み
	 * @param Value 書き込み値
	 * @return 成否
	 */
	public boolean writeDouble(double Value) {
		boolean r = false;
		if (isWriteOpen()) {
			try {
				mDataOutputStream.writeDouble(Value);
				r = true;
			} catch (IOException e) {
			}
		}
		return r;
	}
	/**
	 * バイト列書き込み
	 * @param Values バイト列
	 * @return 成否
	 */
	public boolean writeByte(byte[] Values) {
		boolean r = false;

		if (isWriteOpen() && Values != null) {
			try {
				// Raw bytes go out with no length prefix, so the reader must know the length or
				// use readAllByte.
				mDataOutputStream.write(Values);
				r = true;
			} catch (IOException e) {
			}
		}
		return r;
	}
	/**
	 * 全バイト読み込み
	 * @return 読み込みバイト列
	 */
	public byte[] readAllByte()
	{
		byte[] r = null;
		final int BuffSize = 2048;
		if (isReadOpen()) {
			try {
				ByteArrayOutputStream streamOut = new ByteArrayOutputStream();
				byte[] buffer = new byte[BuffSize];
				int len;
				do{
					// Reads from the current stream position to the end in 2048-byte chunks, so it
					// also works after earlier typed reads; read returns -1 at end of stream,
					// which ends the loop.
					len = mDataInputStream.read(buffer);
					if(len>0){
						streamOut.write(buffer, 0, len);
					}
				} while (len>0);
				streamOut.close();
				r = streamOut.toByteArray();
			} catch (IOException e) {
			} catch (Exception e) {
			}

		}
		return r;
	}
	/**
	 * 全バイト読み込み
	 * @return 文字列
	 */
	public String readAllString()
	{
		String r = null;
		byte[] ba = null;
		ba = readAllByte();
		if( ba != null ){
			// Decodes with the platform default charset.
			r = new String(ba);
		}
		return r;
	}
}
