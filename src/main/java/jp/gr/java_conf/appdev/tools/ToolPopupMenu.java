/*
 * Builds a list dialog from text and id pairs. addItem appends entries in order, show turns their
 * texts into the dialog's item array, and a tap maps the tapped position back through getItem to
 * report that entry's id to the OnCloseListener with success true. Cancelling reports false with
 * id -1, whether through the optional negative button or by backing out of the dialog. Items must
 * be added before show, since an empty list makes show return without opening a dialog.
 */
package jp.gr.java_conf.appdev.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/*
 * ポップアップメニュー
 *
 */

public class ToolPopupMenu {
	
	private Activity mActivity = null;
	private List<PupupMenuItem> mPupupMenuItemList = null;
	private OnCloseListener mOnCloseListener = null;
	private String mCancelButtonStr = "Cancel";
	private boolean mHasCancelButton = false;						// Cancelボタンがあるか

	public static interface OnCloseListener {			// 選択完了時、又はキャンセル時
		void onClose(boolean success, int id);
	}
	
	public class PupupMenuItem {
		public String mText = null;
		public int mId = 0;

		public PupupMenuItem(String text, int id)
		{
			mText = (text != null)? new String(text): null;
			mId = id;
		}
	}
	
	
	public ToolPopupMenu(Activity activity) {
		this.mActivity = activity;
		this.mPupupMenuItemList = new ArrayList<PupupMenuItem>();
	}
	

	public boolean reset() {
		if (mPupupMenuItemList != null)
		{
			mPupupMenuItemList.clear();
		}
		return (true);
	}
	
	
	public int addItem(int id_text, int id)
	{
		return (addItem(Tools.getResString(id_text, this.mActivity), id));
	}

	/**
	 * 選択肢追加
	 * @param text
	 * @param id
	 * @return	実際にリストに登録された順番 負の時はエラー
	 */
	public int addItem(String text, int id)
	{
		int ret = -1;

		// The returned index equals the item's position in the dialog, so the third item added
		// returns 2, which is the which value its tap later reports; -1 means nothing was added.
		if ((mPupupMenuItemList != null) && mPupupMenuItemList.add(new PupupMenuItem(text, id)))
		{
			ret = mPupupMenuItemList.size() - 1;
		}

		return (ret);
	}
	


	public PupupMenuItem getItem(int index)
	{
		PupupMenuItem ret = null;
		if (mPupupMenuItemList != null)
		{
			int num = mPupupMenuItemList.size();
			if ((num > 0) && (index >= 0) && (index < num))
			{
				ret = mPupupMenuItemList.get(index);
			}
		}
		return (ret);
	}
	


	/**
	 * キャンセルボタンの表示，非表示制御
	 * @param f true:表示有効
	 */
	public void enableCancelButton(boolean f)
	{
		mHasCancelButton = f;
	}
	
	/**
	 * キャンセルボタン文字設定
	 * @param text
	 */
	public void setCancelButtonText(String text)
	{
		// Null becomes an empty label; the text is used only when enableCancelButton(true) was
		// called before show.
		mCancelButtonStr = (text == null)? "": new String(text);
	}
	
	/**
	 * 選択表示
	 * @return false
	 */
	public boolean show(String title, final OnCloseListener listener)
	{
		boolean ret = false;
		Context c = this.mActivity;
		if ((c == null) || (mPupupMenuItemList == null))
			return (ret);

		int num = mPupupMenuItemList.size();
		if (num <= 0)
			return (ret);

		// The click handlers read this field and the current list at tap time, so a later show
		// replaces the listener for a dialog that is still open, and a reset after show makes taps
		// report nothing.
		this.mOnCloseListener = listener;

		String str_items[] = new String[num];
		for(int i = 0; i < num; i++)
		{
			PupupMenuItem item = mPupupMenuItemList.get(i);
			if (item == null)
				continue;
			str_items[i] = item.mText;
		}
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(c);
		if (title != null)
		{
			alertDialogBuilder.setTitle(title);
		}
		alertDialogBuilder.setItems(str_items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if ((mOnCloseListener == null) || (mPupupMenuItemList == null))
					return;
				PupupMenuItem item = getItem(which);
				if (item == null)
					return;
				mOnCloseListener.onClose(true, item.mId);
			}
		});
		
		if (mHasCancelButton)
		{
			alertDialogBuilder.setNegativeButton(mCancelButtonStr, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (mOnCloseListener == null)
						return;
					mOnCloseListener.onClose(false, -1);
				}
			});
		}
		
		alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog) {
				if (mOnCloseListener == null)
					return;
				mOnCloseListener.onClose(false, -1);
			}
		});

		alertDialogBuilder.show();
		
		// Always false here; the outcome arrives only through the listener after the dialog
		// closes.
		return (ret);
	}
	
}
