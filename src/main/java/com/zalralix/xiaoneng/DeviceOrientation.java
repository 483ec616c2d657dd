/*
 * Streams device orientation to script callbacks from one shared SensorEventListener, in two
 * forms. addEventListener subscribes to the platform orientation sensor and reports its raw values
 * through mCallBack. addEventListener2 subscribes to the magnetic field sensor; each magnetic
 * event is combined with the latest accelerometer reading into alpha/beta/gamma angles in degrees,
 * sent through mCallBack2. Both add methods lazily obtain the SensorManager and register the
 * accelerometer once, then register their own sensor. removeEventListener and onClean unregister
 * the listener from every sensor at once.
 */
package com.zalralix.xiaoneng;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceOrientation extends UZModule {

    private Context mContext = null;

    private SensorManager sensorManager;

    /**
     * Low-pass-filtered gravity vector, built up from zero across accelerometer events.
     */
    private float[] gravity = new float[3];

    /**
     * Scratch buffers: r receives the 3x3 rotation matrix and values the azimuth, pitch and roll
     * in radians.
     */
    private float[] r = new float[9];
    private float[] values = new float[3];
    /**
     * Holds the most recent accelerometer array, read when a magnetic event arrives.
     */
    private float[] accelerometerValues = new float[3];// 定义一个浮点型数组将x，y，z坐标存放在里面
    private float[] magneticFieldValues = new float[3];

    // 监听回调
    private UZModuleContext mCallBack;
    /**
     * Callback for computed angles; mCallBack above receives raw orientation-sensor values.
     */
    private UZModuleContext mCallBack2;

    /**
     * One listener serves every registered sensor and branches on the event's sensor type.
     */
    private SensorEventListener listener = new SensorEventListener() {
        // Recomputed on every accelerometer event from the filtered gravity.
        boolean isFlat = true;

        @Override
        public void onSensorChanged(SensorEvent event) {
            // 获取x,y,z的值
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // 监听方向回调
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    // alpha is calculated as t/(t+dT),
                    // with t, the low-pass filter's time-constant
                    // and dT, the event delivery rate

                    final float alpha = 0.8f;
                    // Exponential smoothing keeps 80% of the previous estimate; from zero, a
                    // steady z of 9.8 gives 1.96 after one event and 3.53 after two, so the flat
                    // test below fails until the filter settles.
                    gravity[0] = alpha * gravity[0] + (1 - alpha) * x;
                    gravity[1] = alpha * gravity[1] + (1 - alpha) * y;
                    gravity[2] = alpha * gravity[2] + (1 - alpha) * z;
                    float gx = gravity[0];
                    float gy = gravity[1];
                    float gz = gravity[2];

                    // 判断设备是否接近水平静止
                    if (gx >= -0.5 && gx <= 0.5 && gy >= -0.5 && gy <= 0.5 && gz >= 9.8 && gz <= 10.4) {
                        // Flat means filtered x and y are within ±0.5 and z is between 9.8 and
                        // 10.4.
                        isFlat = true;
                    } else {
                        isFlat = false;
                    }
                    // The raw, unfiltered event array is kept by reference, not copied.
                    accelerometerValues = event.values;
                    break;

                case Sensor.TYPE_MAGNETIC_FIELD:
                    magneticFieldValues = event.values;

                    // Combines the latest accelerometer and magnetic readings; the inclination
                    // matrix argument is null because it is not needed.
                    SensorManager.getRotationMatrix(r, null, accelerometerValues,
                            magneticFieldValues);
                    SensorManager.getOrientation(r, values);
                    // Converts azimuth from radians to degrees in [0, 360); for example -π/2 gives
                    // -90 + 360 = 270, and 270 % 360 = 270.
                    values[0] = (float) ((values[0] * 180.0f / Math.PI + 360) % 360);
                    JSONObject jsonObject2 = new JSONObject();
                    try {
                        jsonObject2.put("alpha",  values[0]);
                        // Pitch and roll are converted to degrees but not wrapped, so they keep
                        // their signs.
                        jsonObject2.put("beta", (float) (values[1] * 180.0f / Math.PI));
                        jsonObject2.put("gamma", (float) (values[2] * 180.0f / Math.PI));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reports on every magnetic event; the angles use whatever accelerometer
                    // values were last stored.
                    mCallBack2.success(jsonObject2, false);
                    break;
                // The platform orientation sensor already reports degrees, so x, y and z are
                // passed on unchanged.
                case Sensor.TYPE_ORIENTATION:
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("alpha", x);
                        jsonObject.put("beta", y);
                        jsonObject.put("gamma", z);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reports on every orientation event, at the game delay rate.
                    mCallBack.success(jsonObject, false);
                    break;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

    };

    public DeviceOrientation(UZWebView webView) {
        super(webView);
        // The context is captured once and used only to obtain the SensorManager.
        mContext = getContext();
    }

    /**
     * 添加监听
     *
     * @param moduleContext
     */
    public void jsmethod_addEventListener(UZModuleContext moduleContext) {
        // A later call replaces the stored callback, so only the most recent caller receives
        // values.
        mCallBack = moduleContext;
        // The accelerometer is registered only when the manager is first created, so repeated add
        // calls do not register it again.
        if (sensorManager == null) {
            sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // 为加速度传感器注册监听器
            sensorManager.registerListener(listener, accelerometerSensor,
                    SensorManager.SENSOR_DELAY_GAME);
        }

        // The orientation sensor is registered on every call, even if the manager already existed.
        Sensor aSensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_ORIENTATION);
        sensorManager.registerListener(listener, aSensor,
                SensorManager.SENSOR_DELAY_GAME);

    }

    /**
     * 添加监听
     *
     * @param moduleContext
     */
    public void jsmethod_addEventListener2(UZModuleContext moduleContext) {
        // Replaces any earlier callback for the computed angles.
        mCallBack2 = moduleContext;
        if (sensorManager == null) {
            sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // 为加速度传感器注册监听器
            sensorManager.registerListener(listener, accelerometerSensor,
                    SensorManager.SENSOR_DELAY_GAME);
        }

        // Magnetic events drive the angle computation, so this registration starts the mCallBack2
        // stream.
        Sensor aSensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);//磁场传感器
        sensorManager.registerListener(listener, aSensor,
                SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * 删除监听
     *
     * @param moduleContext
     */
    public void jsmethod_removeEventListener(UZModuleContext moduleContext) {
        // A single unregister call removes the listener from every sensor it was registered for.
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
            // Clearing the manager makes the next add call fetch it again and re-register the
            // accelerometer.
            sensorManager = null;
        }
        // 回调执行
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("state", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Replies with state 1 whether or not a manager was active.
        moduleContext.success(jsonObject, false);
    }


    @Override
    protected void onClean() {
        // Runs when the module is cleaned up; after it, the add methods need a context that is now
        // null.
        mContext = null;
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
        }
        sensorManager = null;
        // The filter state is dropped with the rest of the module's sensor state.
        gravity = null;
    }
}
