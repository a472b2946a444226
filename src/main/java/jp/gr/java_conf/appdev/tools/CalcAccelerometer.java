/*
 * Splits raw accelerometer readings into a slowly moving gravity estimate and the quick remainder
 * left after subtracting it. Each setSensor_AcceleValue stores the raw x, y, z, blends them into
 * the gravity estimate with weight 0.10 and recomputes the remainder per axis. The estimate
 * persists between calls, so results depend on the whole history of readings until setSensor_Reset
 * zeroes everything. getValue sums the absolute remainders into one motion figure.
 */
package jp.gr.java_conf.appdev.tools;

/**
 * 加速度センサの値を計算する
 *
 */
public class CalcAccelerometer {
    //============================================================
    // フィールド
    //============================================================
    /** センサ０加速度値 */
    private float[] mSensorValue_Accele = null;
    /** センサ０加速度値（現在値） */
    private float[] mSensorValue_CurrentAccele = null;
    /** センサ０重力値 */
    private float[] mSensorValue_CurrentOrient = null;

    //============================================================
    // コンストラクタ
    //============================================================
    /**
     * コンストラクタ
     */
    public CalcAccelerometer(){
        // メモリを確保
        mSensorValue_Accele = new float[3];
        // Index 0, 1 and 2 of each array hold the x, y and z axes.
        mSensorValue_CurrentAccele = new float[3];
        mSensorValue_CurrentOrient = new float[3];
        for(int i=0; i<3; i++){
            mSensorValue_Accele[i]          = 0;
            mSensorValue_CurrentAccele[i]   = 0;
            mSensorValue_CurrentOrient[i]   = 0;
        }
    }

    //============================================================
    // メソッド
    //============================================================
    /**
     * センサ０加速度値を設定
     * @param x
     * @param y
     * @param z
     */
    public void setSensor_AcceleValue(float x, float y, float z){
        if(mSensorValue_Accele == null){
            return;
        }
        if(mSensorValue_CurrentOrient == null){
            return;
        }
        mSensorValue_Accele[0] = x;
        mSensorValue_Accele[1] = y;
        mSensorValue_Accele[2] = z;

        for(int i=0; i<3; i++){
            // Low-pass filter: new = 0.1 * raw + 0.9 * old. From zero with a steady z of 9.8 it
            // gives 0.98, then 1.862, and needs about 22 readings to reach 90% of 9.8.
            mSensorValue_CurrentOrient[i] = (mSensorValue_Accele[i] * 0.10f) + (mSensorValue_CurrentOrient[i] * (1.0f - 0.10f));
        }
        for(int i=0; i<3; i++){
            // The remainder is raw minus estimate, so right after a reset a steady 9.8 first reads
            // as 8.82 of motion, shrinking as the estimate settles.
            mSensorValue_CurrentAccele[i] = mSensorValue_Accele[i] - mSensorValue_CurrentOrient[i];
        }
    }

    /**
     * センサ値をクリア
     */
    public void setSensor_Reset(){
        // Zeroes the filter state too, so the next reading starts the gravity estimate from zero
        // again.
        for(int i=0; i<3; i++){
            if(mSensorValue_Accele != null){
                mSensorValue_Accele[i] = 0;
            }
            if(mSensorValue_CurrentAccele != null){
                mSensorValue_CurrentAccele[i] = 0;
            }
            if(mSensorValue_CurrentOrient != null){
                mSensorValue_CurrentOrient[i] = 0;
            }
        }
    }

    /**
     * センサ０加速度値を取得
     * @param ax インデックス
     * @return 値
     */
    public float getSensor_AcceleValue(int ax){
        float                r = 0;
        if(mSensorValue_Accele == null){
            return r;
        }
        // An axis index outside 0 to 2 returns 0 instead of throwing.
        if((ax < 0) || (ax >= 3)){
            return r;
        }
        r = mSensorValue_Accele[ax];
        return r;
    }

    /**
     * 加速度センサー値(現在値)を取得
     * @param ax インデックス
     * @return 値
     */
    public float getSensorValue_CurrentAccele(int ax){
        float                r = 0;
        if(mSensorValue_CurrentAccele == null){
            return r;
        }
        if((ax < 0) || (ax >= 3)){
            return r;
        }
        r = mSensorValue_CurrentAccele[ax];
        return r;
    }

    /**
     * 加速度(現在値)の各軸の絶対値の合計を取得
     * @return
     */
    public float getValue(){
        float n = 0;
        if(mSensorValue_CurrentAccele == null){
            return n;
        }
        // Sum of absolute values, not vector length: a remainder of (1, -2, 0.5) gives 3.5.
        n = Math.abs(mSensorValue_CurrentAccele[0]) + Math.abs(mSensorValue_CurrentAccele[1]) + Math.abs(mSensorValue_CurrentAccele[2]);
        return n;
    }
}
