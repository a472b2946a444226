/*
 * Path helpers: an instance holds one directory path and makes unused file names in it, and static
 * methods copy, delete, create and test files, split path strings at "/" and ".", and clear a
 * directory. The string splitters only look at the last "/" and "." in the string and never touch
 * the filesystem.
 */
package jp.gr.java_conf.appdev.tools;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * ファイルPATH用クラス<br>
 */
public class ToolFilePath {
	public static final String	PATHSPLIT		= "/";
	/**
	 * Used as a prefix that generated file names are appended to directly, with no separator
	 * added, so it usually ends with "/" (see addStrIfNot).
	 */
	private	String	mPath=null;

	// constructor
	public ToolFilePath(){
		mPath=null;
	}

	/**
	 * PATH設定
	 */
	public	void	setPath(String path)
	{
		mPath=null;
		if(path!=null){
			mPath = new String(path);
		}
	}
	/**
	 * PATH取得
	 */
	public	String	getPath()
	{
		return	mPath;
	}
	/**
	 * PATHが存在するディレクトリか?
	 */
	public	boolean	canWritePath()
	{
		// True only when mPath names an existing directory; write permission is not checked.
		boolean	ret = false;
		if(mPath!=null){
			try{
				File	f = new File(mPath);
				if(f.isDirectory()){
					ret=f.exists();
				}
			}catch(Exception e){
			}
		}
		return	ret;
	}
	/**
	 * PATHとprefix/suffix/extから未使用のファイルパスを得る
	 * @param	pre		prefix
	 * @param	end		suffix
	 * @param	ext		ext
	 * @return			ファイルパス
	 */
	public	String	getNewFilePath(String pre, String end, String ext)
	{
		String	ret=null;
		if(canWritePath()){
			int i=0;
			// Tries counters from 0 upward; for example, pre "img", end "_a" and ext "png" give
			// "img0_a.png", then "img1_a.png", until one does not exist.
			while(true){
				String fname = new String("");
				if(pre!=null)	{ fname = pre+fname;	}
				fname=fname+i;
				if(end!=null)	{ fname+=end;			}
				if(ext!=null)	{ fname+="."+ext;}
				String path = ToolFilePath.this.getPath() + fname;
				File f = new File(path);
				if(f.exists()==false){
					ret = path;
					break;
				}
				++i;
			}
		}
		return	ret;
	}
	/**
	 * ファイルコピー
	 * @param srcpath	コピー元ファイルパス
	 * @param dstpath	コピー先ファイルパス
	 */
	public static boolean	copyFile(String srcpath, String dstpath)
	{
		return ((srcpath!=null && dstpath!=null)? copyFile(new File(srcpath), new File(dstpath)) : false);
	}
	/**
	 * ファイルコピー
	 * @param fSrc	コピー元ファイル
	 * @param fDst	コピー先ファイル
	 */
	public static boolean	copyFile(File fSrc, File fDst)
	{
		ToolDbg.logout("*copy file " + fSrc.toString() + "  ->  " + fDst.toString());

		boolean ret = false;
		if(fSrc!=null && fDst!=null){
			// Never overwrites: the copy is skipped and false returned when the destination
			// already exists or the source is missing.
			if (fSrc.exists() && !fDst.exists()) {
				try (BufferedInputStream in = new
							BufferedInputStream(new FileInputStream(fSrc));
					BufferedOutputStream out =
							new BufferedOutputStream(new FileOutputStream(fDst))){
					byte[] buf = new byte[1024];
					int iSize;
					while (true) {
						iSize = in.read(buf, 0, buf.length);
						if (iSize == -1) {
							break;
						}
						out.write(buf, 0, iSize);
					}
					out.close();
					ret=true;
				}
				catch (Exception e){
					// A failed copy leaves no partial file behind.
					fDst.delete();
				}
			}
		}
		return	ret;
	}
	/**
	 * ファイル削除
	 * @param strName	削除ファイル名
	 */
	public static boolean deleteOneFile(String strName)
	{
		boolean ret = false;
		if(strName!=null){
			final File file = new File(strName);
			if(file.exists()==true){
				ret=file.delete();
			}
		}
		return	ret;
	}
	/**
	 * ディレクトリまたはファイル削除
	 * @param	strName	削除パス
	 */
	public static boolean	deleteDirOrFile(String strName)
	{
		return (strName!=null) ? deleteDirOrFile(new File(strName)) : false;
	}
	/**
	 * ディレクトリまたはファイル削除
	 * @param	file	削除パス
	 */
	public static boolean	deleteDirOrFile(File file)
	{
		final File fdel = file;

		//ディレクトリの場合は中にあるファイルをすべて消す
		//delete the all files if this is a directory
		if( fdel.isDirectory() ){
			boolean f;
			try{
				String[] filelist = fdel.list();
				for (int i=0; i<filelist.length; i++){
					f=deleteDirOrFile(new File(fdel, filelist[i]));
					if(f==false){
						return(false);
					}
				}
			}catch(Exception e){
				return(false);
			}
		}
		return fdel.delete();
	}
	/**
	 * ディレクトリ作成
	 * @param strPath	作成パス
	 */
	public static boolean makeDir(String strPath)
	{
		boolean ret = false;
		if(strPath!=null){
			final File src = new File(strPath);
			// Returns false when the path already exists, even if it is a directory.
			if(src.exists()==false){
				ret=src.mkdirs();
			}
		}
		return ret;
	}
	/**
	 * パスの存在確認
	 * @param strPath	確認パス
	 */
	public static boolean	isExist(String strPath)
	{
		boolean ret = false;
		if(strPath!=null){
			File	f = new File(strPath);
			ret = f.exists();
		}
		return ret;
	}
	/**
	 * パスはディレクトリか?
	 * @param strPath	確認パス
	 */
	public static boolean	isDir(String strPath)
	{
		boolean ret = false;
		if(strPath!=null){
			File	f = new File(strPath);
			ret = f.isDirectory();
		}
		return ret;
	}
	/**
	 * パスはファイルか?
	 * @param strPath	確認パス
	 */
	public static boolean	isFile(String strPath)
	{
		boolean ret = false;
		if(strPath!=null){
			File	f = new File(strPath);
			ret = f.isFile();
		}
		return ret;
	}
	/**
	 * ファイルの拡張子がext(".""なし)か?<br>
	 * @param	path		文字列
	 * @param	ext			拡張子"."（無し）
	 */
	public static boolean isEqualExt(String path, String ext)
	{
		boolean	ret = false;
		if(path!=null && ext!=null){
			String _ext=splitPath_ext(path);
			if(_ext!=null){
				ret=(ext.equalsIgnoreCase(_ext));
			}
		}
		return	ret;
	}
	/**
	 * パスから拡張子を抜き出す<br>
	 */
	public static String splitPath_ext(String fullpath)
	{
		String	ret = null;
		if(fullpath!=null){
			int len = fullpath.length();
			//直近の「/」の位置を得る
			int pos1 = fullpath.lastIndexOf("/");
			//直近の「.」の位置を得る
			int pos2 = fullpath.lastIndexOf(".");
			// The "." must come after the last "/": "/a/b.txt" gives "txt", while "/a.d/b" gives
			// null.
			if (pos2 >= 0 && pos1 <= pos2) {
				//「.」以降の文字列を取り出す
				ret = fullpath.substring(pos2 + 1, len);
			}
		}
		return	ret;
	}
	/**
	 * パスからファイル名を抜き出す<br>
	 */
	public static String splitPath_fname(String fullpath)
	{
		String	ret = null;
		if(fullpath!=null){
			int len = fullpath.length();
			//直近の「/」の位置を得る
			int pos1 = fullpath.lastIndexOf("/");
			//直近の「.」の位置を得る
			int pos2 = fullpath.lastIndexOf(".");
			// pos1 becomes the start of the name and pos2 its end; "/a/b.txt" gives "b", "/a/b"
			// gives "b", and "/a/.rc" gives null because the name would be empty.
			if (pos1 < 0) {
				pos1=0;
			} else {
				pos1+=1;
			}
			if (pos2 < pos1) {
				pos2=len;
			}
			if (pos1<pos2){
				//「/」と「.」の間の文字列を取り出す
				ret = fullpath.substring(pos1, pos2);
			}
		}
		return	ret;
	}
	/**
	 * パスから最後のディレクトリ名を抜き出す<br>
	 */
	public static String splitPath_lastdir(String fullpath)
	{
		String	ret = null;
		if(fullpath!=null){
			int len = fullpath.length();
			//直近の「/」の位置を得る
			int pos1 = fullpath.lastIndexOf("/");
			int pos2 = len-1;
			if (pos1>=0){
				// A trailing "/" is skipped: "/a/b/" gives "b", as does "/a/b"; "a/" and strings
				// with no "/" give null.
				if(pos1==pos2){
					pos2 = pos2-1;
					if(pos2<=0){
						return ret;
					}
					pos1 = fullpath.lastIndexOf("/",pos2);
					if(pos1<0){
						return	ret;
					}
				}
				//「/」以降の文字列を取り出す
				ret = fullpath.substring(pos1+1, pos2+1);
			}
		}
		return	ret;
	}
	/**
	 * パスからファイル名を取り除く<br>
	 */
	public static String splitPath_path(String fullpath)
	{
		String	ret = null;
		if(fullpath!=null){
			//直近の「/」の位置を得る
			int pos1 = fullpath.lastIndexOf("/");
			// "/a/b.txt" gives "/a", and "/x" gives an empty string.
			if (pos1 >= 0) {
				//「/」以前の文字列を取り出す
				ret = fullpath.substring(0, pos1);
			}
		}
		return	ret;
	}
	/**
	 * 文字列の終わりがaddstrでなければaddstrを追加する<br>
	 */
	public static String addStrIfNot(String str, String addstr)
	{
		if(str!=null && addstr!=null){
			int lenstr = str.length();
			int lenadd = addstr.length();
			if(lenstr < lenadd){
				str = str + addstr;
			}else{
				// Appends unless str already ends with addstr: "/sd" with "/" becomes "/sd/",
				// "/sd/" stays, and "a/b" becomes "a/b/".
				int pos = str.lastIndexOf(addstr);
				if(pos<0){
					str = str + addstr;
				}else if(pos<lenstr-lenadd){
					str = str + addstr;
				}
			}
		}
		return str;
	}
	/**
	 * SDCardのパス取得
	 * @return	SDCardのパス
	 */
	public static String	getSdcardPath()
	{
		return Environment.getExternalStorageDirectory().getPath();
	}
	/**
	 * パス下のファイル全削除
	 * @param strPath	パス
	 */
	public static int clearDirFiles(String strPath)
	{
		ToolDbg.logout("clearDirFiles " + strPath);
		int	i, ret=0;
		if(strPath!=null){
			File dir;
			try{
				dir = new File(strPath);
				File[] file = dir.listFiles();
				// Only direct children are deleted; a non-empty subdirectory fails to delete and
				// is left in place, and the result does not report this.
				for(i=file.length-1; i>=0; --i){
					File f = file[i];
					if(f!=null){
						f.delete();
					}
				}
			}catch(Exception e){
				ToolDbg.logout("Exception! clearDirFiles");
			}
		}
		return(ret);
	}
}
