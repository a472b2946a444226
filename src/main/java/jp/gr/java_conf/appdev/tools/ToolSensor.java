/*
 * Tracks light, accelerometer and orientation sensors for the caller. enable marks which types are
 * wanted, init fetches the SensorManager and keeps the first sensor of each wanted type, resume
 * registers this object for every kept sensor at the fastest rate, and stop unregisters it from
 * all of them. onSensorChanged tells events apart by comparing event.sensor with the kept sensors
 * and copies their values into the value arrays, which getLightValue reads. enable must come
 * before init, and init before resume, because sensors are looked up only for the types enabled at
 * init time.
 */
package jp.gr.java_conf.appdev.tools;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

/*
 * センサーツールクラス
 *
 */

public class ToolSensor implements SensorEventListener {

	private SensorManager mSensorManager = null;
	private Sensor mAccelerometer = null;
	private Sensor mOrientation = null;
	private Sensor mLight = null;

	private boolean mEnable_Accelerometer = false;
	private boolean mEnable_Orientation = false;
	private boolean mEnable_Light = false;

	/**
	 * Sized to the values copied from each event: one slot for light, three for the accelerometer
	 * and orientation sensors.
	 */
	private float mValueLight[] = new float[1];
	private float mValueOrientation[] = new float[3];
	private float mValueAccelerometer[] = new float[3];

	private CalcAccelerometer mCalcAccelerometer = null;

	public ToolSensor() {
		super();
		mValueLight[0] = 0.0f;
		for(int i = 0; i < 3; i++)
		{
			mValueOrientation[i] = 0.0f;
			mValueAccelerometer[i] = 0.0f;
		}
	}
	

	/**
	 * 利用センサー利用の設定
	 * @param type		センサータイプ(Sensor.TYPE_ACCELEROMETERなど)
	 * @param f			true:利用有効
	 */
	public void enable(int type, boolean f)
	{
		// Types other than these three are ignored, and isEnable reports false for them.
		switch(type)
		{
		case Sensor.TYPE_ACCELEROMETER:
			mEnable_Accelerometer = f;
			break;
		case Sensor.TYPE_LIGHT:
			mEnable_Light = f;
			break;
		case Sensor.TYPE_ORIENTATION:
			mEnable_Orientation = f;
			break;
		}
	}

	/**
	 * 利用センサーの利用チェック（一応）
	 * @param type
	 * @return	true:利用有効
	 */
	public boolean isEnable(int type)
	{
		boolean r = false;
		switch(type)
		{
		case Sensor.TYPE_ACCELEROMETER:
			r = mEnable_Accelerometer;
			break;
		case Sensor.TYPE_LIGHT:
			r = mEnable_Light;
			break;
		case Sensor.TYPE_ORIENTATION:
			r = mEnable_Orientation;
			break;
		}
		return (r);
	}

	public boolean init(Context context)
	{
		ToolDbg.logout("init");
		boolean ret = false;

		release();			// 初期化
		try
		{
			// A null context or a failing lookup throws into the catch below and leaves ret false;
			// ret becomes true once a manager is found, even if the device has none of the wanted
			// sensors.
			mSensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
			if (mSensorManager != null)
			{
				if (isEnable(Sensor.TYPE_LIGHT))	// 利用有効？
				{
					List<Sensor> list = mSensorManager.getSensorList(Sensor.TYPE_LIGHT);
					if (list.size() > 0)
					{
						mLight = list.get(0);
					}
				}
				if (isEnable(Sensor.TYPE_ACCELEROMETER))	// 利用有効？
				{
					List<Sensor> list = mSensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
					if (list.size() > 0)
					{
						mAccelerometer = list.get(0);
					}
				}
				if (isEnable(Sensor.TYPE_ORIENTATION))	// 利用有効？
				{
					List<Sensor> list = mSensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
					if (list.size() > 0)
					{
						mOrientation = list.get(0);
					}
				}
				ret = true;
			}
		}
		catch (Exception e)
		{
		}
		
		ToolDbg.logout("init -> " + ret);
		return (ret);
	}
	
	public boolean release()
	{
		return (false);
	}
	
    @Override
    public void onSensorChanged(SensorEvent event) {
    	ToolDbg.logout("onSensorChanged");
    	if (event.sensor == mLight)
    	{
        	mValueLight[0] = event.values[0];
        	ToolDbg.logout("light = " + mValueLight[0]);
    	}
    	// Accelerometer values are stored and forwarded only while a CalcAccelerometer is present;
    	// otherwise the event is dropped.
    	if (event.sensor == mAccelerometer)
    	{
    		if (mCalcAccelerometer != null)
    		{
    			mValueAccelerometer[0] = event.values[0];
	    		mValueAccelerometer[1] = event.values[1];
	    		mValueAccelerometer[2] = event.values[2];
	    		mCalcAccelerometer.setSensor_AcceleValue(event.values[0], event.values[1], event.values[2]);
    		}
    	}

    	if (event.sensor == mOrientation)
    	{
    		mValueOrientation[0] = event.values[0];
    		mValueOrientation[1] = event.values[1];
    		mValueOrientation[2] = event.values[2];
    	}
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int acc) {
    }

	
    public void start()
	{
	}

	public void resume()
	{
		if (mLight != null)
		{
			mSensorManager.registerListener(this, mLight, SensorManager.SENSOR_DELAY_FASTEST);
		}
		if (mAccelerometer != null)
		{
			mSensorManager .registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_FASTEST);
		}
		if (mOrientation != null)
		{
			mSensorManager .registerListener(this, mOrientation, SensorManager.SENSOR_DELAY_FASTEST);
		}
		
		// The accelerometer calculation is reset on every resume, so it starts over each time
		// listening begins again.
		if (mCalcAccelerometer != null)
		{
			mCalcAccelerometer.setSensor_Reset();
		}
	}

	public void pause()
	{
	}
	
	public void stop()
	{
		// unregisterListener(this) detaches this object from every sensor it was registered for,
		// so one call undoes all the registrations made in resume.
		if (mSensorManager != null)
		{
			mSensorManager.unregisterListener(this);
		}
	}
	
	public float getLightValue()
	{
		return (mValueLight[0]);
	}

	public void destroy()
	{
	}
}
