/*
 * Lists the entries of a directory, or of the directory that holds a given file, and can skip
 * hidden entries. The result is sorted with directories first, then by absolute path with case
 * ignored. It returns null when the directory cannot be listed or has no entries at all.
 */
package jp.gr.java_conf.appdev.tools;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class ToolFileList {
	public static File[] GetFileList(String strPath, boolean showHiddenFile) {

		File aFile = new File(strPath);

		// A file path lists its siblings; for example, "/d/a.txt" lists "/d".
		if (aFile.isFile()) {
			aFile = aFile.getParentFile();
			if (aFile == null)
				return null;
		}

		// listFiles gives null for a path that is not a readable directory; an empty directory
		// also returns null, not an empty array.
		File[] afTmp = aFile.listFiles();
		if (afTmp == null || afTmp.length == 0) {
			return null;
		}

		class Data {
			private File _data;

			public Data(File data) {
				_data = data;
			}

			public File getFile() {
				return _data;
			}

			public int Compare(Data cmp) {
				String str1 = _data.getAbsolutePath(), str2 = cmp._data
						.getAbsolutePath();

				if (cmp == null || cmp._data == null || this._data == null)
					return 0;

				// ディレクトリを先に、同種同士はパス名順
				if (_data.isDirectory() == cmp._data.isDirectory()) {
					return str1.compareToIgnoreCase(str2);
				} else if (_data.isDirectory()) {
					return -1;
				} else {
					return 1;
				}
			}
		}

		ArrayList<Data> alist = new ArrayList<Data>();

		for (int i = 0; i < afTmp.length; i++) {

			// If every entry is hidden and filtered out, the result is an empty array, not null.
			if (!showHiddenFile && afTmp[i].isHidden()) {
				continue;
			}

			alist.add(new Data(afTmp[i]));
		}

		Object[] aObject = alist.toArray();

		class DataComparator implements Comparator {
			public int compare(Object o1, Object o2) {
				return ((Data) o1).Compare((Data) o2);
			}
		}

		Arrays.sort(aObject, new DataComparator());

		File[] afTmp1 = new File[aObject.length];
		for (int i = 0; i < aObject.length; i++) {
			afTmp1[i] = ((Data) aObject[i]).getFile();
		}

		return afTmp1;
	}
}
