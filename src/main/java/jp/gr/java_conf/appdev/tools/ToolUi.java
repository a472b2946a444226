/*
 * Reads an EditText's content as a new String. It returns null when the view is null or its text
 * isn't a SpannableStringBuilder.
 */
package jp.gr.java_conf.appdev.tools;

import android.text.SpannableStringBuilder;
import android.widget.EditText;

/*
 * 一般共通クラス
 *
 */

public class ToolUi {

	public static String getEditTextString(EditText editText)
	{
		String ret = null;
		if (editText != null)
		{
			try
			{
				SpannableStringBuilder sb = (SpannableStringBuilder)editText.getText();
				ret = new String(sb.toString());
			}
			catch (Exception e)
			{
			}
		}
		return (ret);
	}
	
}
