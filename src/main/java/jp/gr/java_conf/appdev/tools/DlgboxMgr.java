/*
 * Builds and shows AlertDialogs for text or number input, OK/Cancel, plain messages, item lists
 * and single-choice lists. The showDlg convenience overloads fill the shared mDlgParamsInit and
 * pass it to the full showDlg. That method copies it into mDlgParamsResult, picks the parts to
 * show from the dialog type, nests them in a ScrollView and wires the buttons. Results reach the
 * caller through OnCloseListener or OnSelectListener. The listeners, edit text and single-choice
 * dialog are kept in fields rather than per dialog, so opening a new dialog before an earlier one
 * closes sends the earlier one's callbacks to the new listener. Every method must run on the UI
 * thread, and a null activity makes every show method return false.
 */
package jp.gr.java_conf.appdev.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * ダイアログマネージャー
 *
 */
public class DlgboxMgr {
    //============================================================
    // 定数
    //============================================================
    /** ダイアログタイプ(未設定) */
    public static final int DLGTYPE_UNKNOWN = 0;
    /** ダイアログタイプ(文字列入力) */
    public static final int DLGTYPE_INPUTTEXT = 10;
    /** ダイアログタイプ(整数入力) */
    public static final int DLGTYPE_INPUTTEXT_INT = 11;
    /** ダイアログタイプ(OK/Cancel) */
    public static final int DLGTYPE_OKCANCEL = 30;
    /** ダイアログタイプ(MSG) */
    public static final int DLGTYPE_MSGBOX = 50;

    //============================================================
    // インターフェース
    //============================================================
    /**
     * OnCloseListener
     */
    public interface OnCloseListener {
        /*----------------------------------------
         * close時に呼ばれる
         *
         * [引数]
         *  params : 各種パラメータ(初期設定値、入力結果の値など)
         *  isOk   : ボタン押下状況
         */
        public abstract void onClose(final DlgParams params, boolean isOk);
    }

    /**
     * OnSelectListener
     */
    public interface OnSelectListener {
        /*----------------------------------------
         * 選択時に呼ばれる
         *
         * [引数]
         *  index : 選択インデックス
         *  isOk  : ボタン押下状況
         */
        public abstract void onSelect(int index, boolean isOk);
    }

    //============================================================
    // クラス
    //============================================================
    /**
     * DlgParams
     *
     */
    public static class DlgParams {
        /** ダイアログタイプ */
        public int mDlgType = DLGTYPE_UNKNOWN;
        /** ユーザー指定パラメータ(整数) */
        public int mUserParamInt = 0;
        /** タイトル */
        public String mTitle = null;
        /** メッセージ */
        public String mMessage = null;
        /** メッセージ(補足) */
        public String mMessageSub = null;
        /** 値(文字列) */
        public String mValueStr = null;
        /** 値(文字列/補足) */
        public String mValueStrSub = null;
        /*----------------------------------------
         * コンストラクタ
         */
        public DlgParams() {
            // A fresh instance is DLGTYPE_UNKNOWN with zero and all strings null.
            reset();
        }
        /*----------------------------------------
         * リセット
         */
        public void reset() {
            mDlgType = DLGTYPE_UNKNOWN;
            mUserParamInt = 0;
            mTitle = null;
            mMessage = null;
            mMessageSub = null;
            mValueStr = null;
            mValueStrSub = null;
        }
        /*----------------------------------------
         * 値をコピーする
         * @param src コピー元
         */
        public void copy(final DlgParams src) {
            // Reset first so that a null src leaves the default state rather than stale values.
            reset();
            if (src == null) {
                return;
            }
            mDlgType = src.mDlgType;
            mUserParamInt = src.mUserParamInt;
            // Each field is set from src here, so later reassigning src's fields does not change
            // this copy.
            mTitle = (src.mTitle == null) ? null
                    : new String(src.mTitle);
            mMessage = (src.mMessage == null) ? null
                    : new String(src.mMessage);
            mMessageSub = (src.mMessageSub == null) ? null
                    : new String(src.mMessageSub);
            mValueStr = (src.mValueStr == null) ? null
                    : new String(src.mValueStr);
            mValueStrSub = (src.mValueStrSub == null) ? null
                    : new String(src.mValueStrSub);
         }
    };

    //============================================================
    // フィールド
    //============================================================
    /** 初期設定値 */
    public DlgParams mDlgParamsInit = new DlgParams();
    /** 設定値(結果) */
    public DlgParams mDlgParamsResult = new DlgParams();
    /** アクティビティ */
    protected Activity mActivity = null;
    /** 終了リスナー */
    protected OnCloseListener mOnCloseListener = null;
    /** 選択リスナー */
    protected OnSelectListener mOnSelectListener = null;
    /** エディットテキスト */
    protected EditText mEditText = null;
    /** システムインフォ */
    protected ToolSysInfo mToolSysInfo = null;
    /** デフォルトタイトル */
    protected String mDefaultTitle = null;
    /** OK文字列 */
    protected String mDefaultOk = "OK";
    /** Cancel文字列 */
    protected String mDefaultCancel = "Cancel";
    /** ダイアログ */
    protected AlertDialog mAlertDialog = null;

    //============================================================
    // コンストラクタ
    //
    //============================================================
    public DlgboxMgr(Activity activity) {
        // Display metrics are read once here and used only to scale dialog margins.
        mActivity = activity;
        mToolSysInfo = new ToolSysInfo();
        mToolSysInfo.initDisplayMetrics(activity);
    }

    //============================================================
    // メソッド
    //============================================================
    /**
     * デフォルトタイトル設定
     * @param title タイトル
     */
    public void setDefaultTitle(final String title) {
        // Applied only by the convenience overloads; the full showDlg uses whatever mTitle the
        // given params carry.
        mDefaultTitle = title;
    }
    public String getDefaultTitle(){
        return mDefaultTitle;
    }

    /*----------------------------------------
     * 入力ダイアログを表示する
     *
     * [引数]
     *  id           : 文字列リソースID
     *  dlgType      : ダイアログタイプ
     *  l            : 終了リスナー
     *
     * [返り値]
     *  成功/失敗
     */
    public boolean showDlg(int id, int dlgType, OnCloseListener l) {
        // The resource text comes through getString, which turns a missing string into an empty
        // one.
        return showDlg(getString(id), dlgType, l);
    }
    public boolean showDlg(String message, int dlgType, OnCloseListener l) {
        // Every convenience overload reuses this one object, so a caller that passed
        // mDlgParamsInit itself to showDlg will find its values overwritten by the next call.
        mDlgParamsInit.reset();
        mDlgParamsInit.mDlgType = dlgType;
        mDlgParamsInit.mTitle = mDefaultTitle;
        mDlgParamsInit.mMessage = message;
        return showDlg(mDlgParamsInit, l);
    }

    /*----------------------------------------
     * OK/Cancelダイアログを表示する
     *
     * [引数]
     *  id           : 文字列リソースID
     *  l            : 終了リスナー
     *
     * [返り値]
     *  成功/失敗
     */
    public boolean showDlg(int id, OnCloseListener l) {
        return showDlg(getString(id), l);
    }
    public boolean showDlg(String message, OnCloseListener l) {
        mDlgParamsInit.reset();
        mDlgParamsInit.mDlgType = DLGTYPE_OKCANCEL;
        mDlgParamsInit.mTitle = mDefaultTitle;
        mDlgParamsInit.mMessage = message;
        return showDlg(mDlgParamsInit, l);
    }

    /*----------------------------------------
     * メッセージボックスを表示する
     *
     * [引数]
     *  id           : 文字列リソースID
     *
     * [返り値]
     *  成功/失敗
     */
    public boolean showDlg(int id) {
        return showDlg(getString(id));
    }
    public boolean showDlg(String message) {
        mDlgParamsInit.reset();
        mDlgParamsInit.mDlgType = DLGTYPE_MSGBOX;
        mDlgParamsInit.mTitle = mDefaultTitle;
        mDlgParamsInit.mMessage = message;
        // No listener, so pressing OK on a message box just closes it without any callback.
        return showDlg(mDlgParamsInit, null);
    }

    /*----------------------------------------
     * ダイアログを表示する
     *
     * [引数]
     *  initParam    : 初期値設定
     *  l            : 終了リスナー
     *
     * [返り値]
     *  成功/失敗
     */
    public boolean showDlg(final DlgParams initParam,
            OnCloseListener l) {

        boolean ret = false;
        if (initParam == null) {
            return ret;
        }
        Context c = mActivity;
        if (c == null) {
            return ret;
        }
        if (mToolSysInfo == null) {
            return ret;
        }
        // The result starts as a copy of the initial values; OK overwrites only mValueStr, so
        // mUserParamInt and the other fields come back unchanged and can tell the caller which
        // dialog closed.
        mDlgParamsResult.copy(initParam);
        // Stored in a field that the button handlers read when clicked, so a later show call
        // replaces the listener for any dialog still open.
        mOnCloseListener = l;
        // Ten units of margin scaled by display density: with a scaled density of 2.625 the result
        // is 26 pixels after the cast drops the fraction.
        final int mg_x = (int) (10 * mToolSysInfo.getScaledDensity());
        final int mg_y = (int) (10 * mToolSysInfo.getScaledDensity());

        // The scroll view is always used, so long messages scroll rather than push the buttons off
        // screen.
        boolean f_scrollview = true;
        boolean f_textview = false;
        boolean f_edittext = false;
        boolean f_edittext_int = false;
        boolean f_ok = false;
        boolean f_cancel = false;

        // ダイアログタイプに応じて表示する部品を決める
        switch (initParam.mDlgType) {
        // 入力ダイアログ(文字列)
        case DLGTYPE_INPUTTEXT:
            f_textview = false;
            f_edittext = true;
            f_ok = true;
            f_cancel = true;
            break;
        // 入力ダイアログ(整数)
        case DLGTYPE_INPUTTEXT_INT:
            f_textview = false;
            f_edittext = true;
            f_ok = true;
            f_cancel = true;
            f_edittext_int = true;
            break;
        // OKキャンセルダイアログ
        case DLGTYPE_OKCANCEL:
            f_textview = true;
            f_edittext = false;
            f_ok = true;
            f_cancel = true;
            break;
        // メッセージボックス
        case DLGTYPE_MSGBOX:
            f_textview = true;
            f_edittext = false;
            f_ok = true;
            f_cancel = false;
            break;

        // An unknown type shows no text, no input and no buttons; the listener is reached only
        // through cancel, with isOk false.
        default:
            break;
        }
        // ダイアログを生成する
        AlertDialog.Builder ab = new AlertDialog.Builder(c);
        if (initParam.mTitle != null) {
            ab.setTitle(initParam.mTitle);
        }
        // ScrollViewを作成する
        ScrollView scrollView = null;
        if (f_scrollview) {
            // ScrollViewを作成する
            scrollView = new ScrollView(c);
            // レイアウトパラメータを設定して適用
            LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            scrollView.setLayoutParams(params);
            ab.setView(scrollView);
        }

        // レイアウトを作成する
        LinearLayout layoutMain = new LinearLayout(c);
        layoutMain.setOrientation(LinearLayout.VERTICAL);
        layoutMain.setGravity(Gravity.LEFT);
        // レイアウトパラメータを設定して適用
        LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);
        layoutMain.setLayoutParams(params);
        // AlertDialog holds one custom view, which is the scroll view set on the builder above;
        // the layout goes inside it.
        if (scrollView == null) {
            ab.setView(layoutMain);
        } else {
            scrollView.addView(layoutMain);
        }
        // テキストビュー
        if (f_textview == true) {
            TextView textView = new TextView(c);
            LayoutParams params1 = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params1);
            // The margins are set on the params after the first setLayoutParams, and the call is
            // repeated so the view picks them up.
            params1.setMargins(mg_x, mg_y, mg_x, mg_y);
            textView.setLayoutParams(params1);
            textView.setText((initParam.mMessage) == null ? ""
                    : initParam.mMessage);
            layoutMain.addView(textView);
        }
        // エディットテキスト
        if (f_edittext == true) {
            EditText editText = new EditText(c);
            LayoutParams params1 = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            editText.setLayoutParams(params1);
            params1.setMargins(mg_x, mg_y, mg_x, mg_y);
            editText.setLayoutParams(params1);
            if (f_edittext_int) {
                // The number class brings up a numeric keyboard, but the result is still returned
                // as text in mValueStr and may be empty; the caller must parse it.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            // Restricts the field to one visible line.
            editText.setMaxLines(1);
            // A null initial value shows an empty field.
            editText.setText((initParam.mValueStr) == null ? ""
                    : initParam.mValueStr);
            layoutMain.addView(editText);
            // Kept in a field so the OK handler can read it after the dialog is built. It is set
            // only by the input types; the other types clear it.
            mEditText = editText;
        } else {
            mEditText = null;
        }
        // OKボタン
        if (f_ok == true) {
            ab.setPositiveButton(mDefaultOk, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog,
                        final int which) {
                    // Without a listener the typed text is not captured, though the dialog still
                    // closes on the button press.
                    if (mOnCloseListener != null) {
                        // EditTextの文字列を取得する
                        try {
                            // For OK/Cancel and message dialogs mEditText is null, so this throws
                            // and the catch sets mValueStr to an empty string; isOk is still true
                            // in that case.
                            SpannableStringBuilder sb = (SpannableStringBuilder) mEditText.getText();
                            mDlgParamsResult.mValueStr = new String(sb.toString());
                        }catch(Exception e){
                            mDlgParamsResult.mValueStr = "";
                        }
                        // The same result object is passed on every close and is overwritten by
                        // the next show call, so a listener that keeps values must copy them.
                        mOnCloseListener.onClose(mDlgParamsResult, true);
                    }
                }
            });
        }
        // Cancelボタン
        if (f_cancel == true) {
            ab.setNegativeButton(mDefaultCancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    if (mOnCloseListener != null) {
                        // Cancel passes the result as copied from the initial values; mValueStr
                        // holds the initial text, not what was typed.
                        mOnCloseListener.onClose(mDlgParamsResult, false);
                    }
                }
            });
        }
        // キャンセルが押されたら呼ばれるリスナー
        ab.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mOnCloseListener != null) {
                    mOnCloseListener.onClose(mDlgParamsResult, false);
                }
            }
        });
        // ダイアログを表示する
        ab.create().show();
        // True means the dialog was shown; the answer arrives later through the listener.
        ret = true;
        return ret;
    }

    /**
     * リスト項目を表示する
     * @param str_items
     * @param title
     * @param l
     */
    public boolean showSelectList(String[] str_items, String title, OnSelectListener l){
        // Returns false only when there is no activity; str_items is passed to the builder as
        // given.
        boolean ret = false;
        Activity c = mActivity;
        if(c == null){
            return ret;
        }

        // This field is shared with showSingleChoiceDlg, so whichever list was shown last owns the
        // listener.
        mOnSelectListener = l;

        AlertDialog.Builder ab = new AlertDialog.Builder(c);
        if(title != null){
            ab.setTitle(title);
        }

        // Tapping an item closes a plain item list by itself and reports its index with isOk true.
        ab.setItems(str_items , new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which){
                if(mOnSelectListener != null){
                    mOnSelectListener.onSelect(which, true);
                }
            }
        });
        // Cancel and the back key both report index -1 with isOk false.
        ab.setNegativeButton(mDefaultCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which){
                if (mOnSelectListener != null) {
                    mOnSelectListener.onSelect(-1, false);
                }
            }
        });
        ab.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mOnSelectListener != null) {
                    mOnSelectListener.onSelect(-1, false);
                }
            }
        });

        // ダイアログを表示する
        ab.show();
        // Returns once the list is shown; the choice comes later through the listener.
        ret = true;
        return ret;
    }

    /**
     * 選択肢を表示する
     * @param str_items
     * @param title
     * @param l
     */
    public boolean showSingleChoiceDlg(String[] str_items, String title, int index, OnSelectListener l) {
        // index is the item checked when the dialog opens; -1 leaves none checked.
        boolean ret = false;
        Activity c = mActivity;
        if (c == null) {
            return ret;
        }

        mOnSelectListener = l;

        AlertDialog.Builder ab = new AlertDialog.Builder(c);
        if (title != null) {
            ab.setTitle(title);
        }

        // A single-choice click does not close the dialog by itself, so the handler reports the
        // index and then dismisses the dialog through mAlertDialog.
        ab.setSingleChoiceItems(str_items, index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mOnSelectListener != null) {
                    mOnSelectListener.onSelect(which, true);
                }
                // ダイアログを閉じる
                if(mAlertDialog != null){
                    try{
                        // Any exception from dismiss is swallowed, so the selection already
                        // reported still stands.
                        mAlertDialog.dismiss();
                    }catch(Exception e){
                    }
                }
            }
        });
        ab.setNegativeButton(mDefaultCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel reports -1 with isOk false, the same as a back key cancel.
                if (mOnSelectListener != null) {
                    mOnSelectListener.onSelect(-1, false);
                }
            }
        });
        ab.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mOnSelectListener != null) {
                    mOnSelectListener.onSelect(-1, false);
                }
            }
        });

        // ダイアログを表示する
        mAlertDialog = ab.create();
        mAlertDialog.show();

        ret = true;
        return ret;
    }

    /**
     * リソースIDから文字列を取得
     * @param id リソースID
     * @return 文字列
     */
    private String getString(int id) {
        // A null lookup result becomes an empty string, so callers never get null message text.
        String ret = Tools.getResString(id, mActivity);
        if (ret == null) {
            ret = "";
        }
        return ret;
    }
}
