package com.galrotor.component.steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class StepsManagerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final StepsInfo[] answer = new StepsInfo[1];
    private int calls;

    private void obtain() {
        answer[0] = null;
        StepsManager.getInstance().obtainSteps(activity, info -> {
            answer[0] = info;
            calls++;
        });
    }

    @Test
    public void answersTheStepCounterOrNotSupported() {
        obtain();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(answer[0].isSupported);

        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensorManager).addSensor(counter);
        obtain();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answer[0].isSupported);
        assertFalse(answer[0].hasPermission);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        calls = 0;
        obtain();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(answer[0]);
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{4321f}).build());
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{4330f}).build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls);
        assertTrue(answer[0].hasPermission);
        assertEquals(4321L, answer[0].steps);
        assertEquals(System.currentTimeMillis() - SystemClock.elapsedRealtime(), answer[0].startupTime, 1000);
        assertTrue(shadowOf(sensorManager).getListeners().isEmpty());
    }
}
