/*
 * Wraps one banner ad view from the Mobile Ads library for an activity. The constructor fixes the
 * ad type, unit id and test flag. add() creates the AdView and places it in a layout, update()
 * builds a request and loads it, and the pause/resume/destroy methods forward activity lifecycle
 * calls to that view. Every branch acts only for ADTYPE_ADMOB; any other type makes the methods
 * return false or 0. add() must run before update(), since update() returns false while no view
 * exists. Test devices must be added before the update() they should apply to.
 */
package jp.gr.java_conf.appdev.tools;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * 広告モジュール
 */
public class AdMgr {
    //============================================================
    // 定数
    //============================================================
    /** Adタイプ：未設定 */
    public final static int ADTYPE_UNKNOWN = 0;
    /** Adタイプ：admob */
    public final static int ADTYPE_ADMOB = 10;

    //============================================================
    // フィールド
    //============================================================
    /** 広告タイプ */
    private int mAdType = ADTYPE_UNKNOWN;
    /** 広告Pubコード */
    private String mPubCode = null;
    /** 広告サイズ */
    private AdSize mAdSize = AdSize.BANNER;
    /** AdView */
    private AdView mAdView = null;
    /** テストフラグ */
    private boolean mTesting = false;
    /** テストデバイスリスト */
    private List<String> mListTestDevice = new ArrayList<String>();

    //============================================================
    // コンストラクタ
    //============================================================
    public AdMgr(int ad_type, String pub_code, boolean f_test){
        // An ad_type other than ADTYPE_ADMOB sends every switch below to its default branch, so
        // add() and update() return false and all size getters return 0.
        mAdType = ad_type;
        mPubCode = pub_code;
        mTesting = f_test;
    }

    //============================================================
    // メソッド
    //============================================================
    /**
     * AdView配置
     * @param activity アクティビティ
     * @param layout   配置するレイアウト
     * @return 成功/失敗 (true/false)
     */
    public boolean add(Activity activity, LinearLayout layout){
        // Returns false for a null activity or layout, or for an unknown type; true only once the
        // view has been added to the layout.
        boolean ret = false;

        if(activity == null){
            return ret;
        }
        if(layout == null){
            return ret;
        }

        switch(mAdType){
        case ADTYPE_ADMOB:
            try{
                ToolDbg.logout( "new AdView" );
                // Each call builds a new view and mAdView keeps only the latest, so after two
                // calls the first view stays in its layout but lifecycle and update calls reach
                // only the second.
                AdView adView = new AdView(activity);
                adView.setAdUnitId(mPubCode);
                adView.setAdSize(mAdSize);
                layout.addView(adView);
                layout.requestLayout();
                // Assigned only after addView succeeds; if any step above throws, the catch logs
                // it, mAdView keeps its previous value and false is returned.
                mAdView = adView;
                ret = true;

            }catch(Exception e){
                ToolDbg.logout( "Exception! new AdView : " + e );
            }
            break;

        default:
            break;
        }
        return ret;
    }

    /**
     * 広告更新
     * @return 成功/失敗 (true/false)
     */
    public boolean update(){
        boolean ret = false;

        switch(mAdType){
        case ADTYPE_ADMOB:
            if(mAdView != null){
                try{
                    AdRequest adRequest;
                    // In test mode the emulator is always registered, plus each non-null id from
                    // AddTestDevice as read at this moment, so ids added later apply only from the
                    // next update().
                    if(mTesting){
                        // Create an ad request with test devices.
                        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                        adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
                        if(mListTestDevice != null){
                            for(int i=0; i<mListTestDevice.size(); i++){
                                String dev = mListTestDevice.get(i);
                                if(dev != null){
                                    adRequestBuilder.addTestDevice(dev);
                                }
                            }
                        }
                        adRequest = adRequestBuilder.build();
                    }else{
                        // Create an ad request.
                        adRequest = new AdRequest.Builder().build();
                    }
                    // Start loading the ad.
                    mAdView.loadAd(adRequest);
                    // True means loadAd was called without throwing, not that an ad was received;
                    // exceptions leave ret false.
                    ret = true;
                }catch(Exception e){
                }
            }
            break;
        default:
            break;
        }
        return ret;
    }

    /**
     * テストデバイス追加
     * @param dev
     */
    public void AddTestDevice(String dev){
        // Null ids are dropped; duplicates are kept and are registered with the request once per
        // copy.
        if(mListTestDevice != null){
            if(dev != null){
                mListTestDevice.add(dev);
            }
        }
    }

    /**
     * 一時停止
     */
    public void onPause(){
        // Before add() succeeds there is no view and these lifecycle calls do nothing.
        if(mAdView != null){
            mAdView.pause();
        }
    }

    /**
     * 再開
     */
    public void onResume(){
        if(mAdView != null){
            mAdView.resume();
        }
    }

    /**
     * 破棄
     */
    public void onDestroy(){
        if(mAdView != null){
            mAdView.destroy();
        }
    }

    //============================================================
    // 取得メソッド
    //============================================================
    /**
     * AdView幅を取得
     * @return AdViewの幅 (pixel)
     */
    public int getAdViewWidth(){
        int width = 0;
        switch(mAdType){
        case ADTYPE_ADMOB:
            if(mAdView != null){
                // This is the laid-out size of the view, which is 0 until the layout pass has
                // measured it, unlike getAdWidth which returns the fixed nominal size.
                width = mAdView.getWidth();
            }
            break;

        default:
            break;
        }
        return width;
    }

    /**
     * 広告の幅を取得
     * @return 広告の幅 (pixel)
     */
    public int getAdWidth(){
        int width = 0;
        switch(mAdType){
        case ADTYPE_ADMOB:
            // Nominal size taken from mAdSize, which this class always leaves at BANNER, so the
            // result is 320.
            width = getAdWidth(mAdSize);
            break;

        default:
            break;
        }
        return width;
    }

    /**
     * 広告の幅を取得
     * @param adSize 広告サイズ
     * @return 広告の幅 (pixel)
     */
    private int getAdWidth(AdSize adSize){
        int width = 0;
        // Compared by reference to the BANNER constant; any other size object yields 0.
        if(adSize == com.google.android.gms.ads.AdSize.BANNER){
            width = 320;
        }
        return width;
    }

    /**
     * AdView高さを取得
     * @return AdViewの高さ (pixel)
     */
    public int getAdViewHeight(){
        int height = 0;
        switch(mAdType){
        case ADTYPE_ADMOB:
            if(mAdView != null){
                // Laid-out height, 0 before the first layout pass or before add().
                height = mAdView.getHeight();
            }
            break;

        default:
            break;
        }
        return height;
    }

    /**
     * 広告の高さを取得
     * @return 広告の高さ (pixel)
     */
    public int getAdHeight(){
        int height = 0;
        switch(mAdType){
        case ADTYPE_ADMOB:
            // Nominal height from mAdSize; with BANNER this is 50.
            height = getAdHeight(mAdSize);
            break;

        default:
            break;
        }
        return height;
    }

    /**
     * 広告の高さを取得
     * @param adSize 広告サイズ
     * @return 広告の高さ (pixel)
     */
    private int getAdHeight(AdSize adSize){
        int height = 0;
        // Same reference test as the width; any size but BANNER gives 0.
        if(adSize == com.google.android.gms.ads.AdSize.BANNER){
            height = 50;
        }
        return height;
    }
}
