/*
 * Reads data shared to an Activity through an ACTION_SEND intent and keeps it as a string for
 * getUrl. The extra type given to the constructor decides which extra is used. The text type
 * copies the text extra. The stream type resolves the stream extra's URI to a file path through
 * the media store and falls back to the URI's own path.
 */
package jp.gr.java_conf.appdev.tools;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 他アプリからのインテント呼び出し管理
 * 
 */
public class IntentCallMgr{
	/** テキスト情報受け取り */
	public final static int EXTRATYPE_TEXT = 100;
	/** ストリーム情報受け取り */
	public final static int EXTRATYPE_STREAM = 110;
	
	public static final int EXTRATYPE_UNKNOWN = -1;
	
	private int mExtraType = EXTRATYPE_UNKNOWN;
	private String mUrl = null;
	
	/**
	 * コンストラクタ
	 * @param type タイプ
	 */
	public IntentCallMgr(int type){
		mExtraType = type;
	}
	/**
	 * アクティビティからIntentを取得して動作する
	 * @param activity
	 * @return テキストを取得できたら true
	 */
	public boolean updateIntentData(Activity activity){
		boolean ret = false;
		try {
			// Cleared first so that getUrl returns null after any failed call or any intent that
			// is not ACTION_SEND.
			mUrl = null;	// 一旦解放
	    	// インテント情報の取得
	    	if(Intent.ACTION_SEND.equals(activity.getIntent().getAction())){
		    	// 他アプリからのインテントから実行された場合の処理
	    		switch(mExtraType){
	    		case EXTRATYPE_STREAM:
	    			// ストリーム
	    		    Uri uri = Uri.parse(activity.getIntent().getExtras().get(Intent.EXTRA_STREAM).toString());
	    		    if(uri!=null){
	    		    	// URIからパスを取得
	    		    	mUrl = getPathFromUri(activity,uri);
	    		    }
	    			// This branch leaves ret false even when a path was found, so stream callers
	    			// read getUrl to see the result.
	    			break;
	    		case EXTRATYPE_TEXT:
	    			// テキスト情報
	    			String str_uri = activity.getIntent().getExtras().getCharSequence(Intent.EXTRA_TEXT).toString();
	    			if(str_uri!=null){
	    				mUrl = new String(str_uri);
	    				ret=true;// エラーなしを設定
	    			}
	    			break;
	    		}
	    	}
		}catch (Exception e) {
			// これ以上機能なし
		}
		return ret;
	}
	/**
	 * URL取得
	 * @return URL(nullでなければ値あり)
	 */
	public String getUrl(){
		return mUrl;
	}
	/**
	 * URI→パス
	 * @param activity
	 * @param uri
	 * @return パス. 取得できなければ null
	 */
    private final String getPathFromUri(Activity activity, Uri uri) {
        ToolDbg.logout("getPathFromUri( " + uri + " )");
        String path=null;
        Cursor cur=null;
        
        // try 標準
        try{
            final ContentResolver cr = activity.getContentResolver();
            final String[] columns = { MediaStore.Images.Media.DATA };
            cur=cr.query(uri, columns,
                                        null, null, null);
            // A failed query, a missing column or an empty cursor throws inside this try, which
            // switches to uri.getPath().
            final int index=cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cur.moveToFirst();
            
            path=cur.getString(index);
        }catch (Exception e){
        	ToolDbg.logout("Exception! getPathFromUri (1) : " + e);
        	try{
        		path=uri.getPath();
        	}catch (Exception e2){
        		ToolDbg.logout("Exception! getPathFromUri (2) : " + e2);
        	}
        }
        // Once the query has returned a cursor, it is closed on both the success and the fallback
        // paths.
        if (cur!=null) {
            cur.close();
        }

        return path;
    }
    
}
