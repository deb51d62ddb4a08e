package com.galrotor.component.steps;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

/**
 * 计步器：读取系统计步传感器的步数
 */
public class StepsManager {
    private static final String TAG = "StepsManager";

    private static final StepsManager instance = new StepsManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static StepsManager getInstance() {
        return instance;
    }

    public void obtainSteps(Activity activity, final OnStepsCallback callback) {
        final StepsInfo stepsInfo = new StepsInfo();
        // 计步传感器从开机开始计数
        stepsInfo.startupTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();

        final SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) : null;
        if (sensor == null) {
            Log.w(TAG, "step counter not supported");
            stepsInfo.isSupported = false;
            deliver(callback, stepsInfo);
            return;
        }
        stepsInfo.isSupported = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && activity.checkSelfPermission(Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
            Log.w(TAG, "no ACTIVITY_RECOGNITION permission");
            stepsInfo.hasPermission = false;
            deliver(callback, stepsInfo);
            return;
        }
        stepsInfo.hasPermission = true;

        sensorManager.registerListener(new SensorEventListener() {
            private boolean done;

            @Override
            public void onSensorChanged(SensorEvent event) {
                sensorManager.unregisterListener(this);
                if (done) {
                    return;
                }
                done = true;
                stepsInfo.steps = (long) event.values[0];
                deliver(callback, stepsInfo);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        }, sensor, SensorManager.SENSOR_DELAY_NORMAL, mainHandler);
    }

    private void deliver(final OnStepsCallback callback, final StepsInfo stepsInfo) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSteps(stepsInfo);
            }
        });
    }
}
