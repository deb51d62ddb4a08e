package com.yq.sdk.installapk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class EmutorUtilsTest {

    private static void deviceBuild() {
        ShadowBuild.setFingerprint("Xiaomi/cepheus/cepheus:11/RKQ1.200826.002/V12.5.1.0.RFACNXM:user/release-keys");
        ShadowBuild.setModel("MI 9");
        ShadowBuild.setHardware("qcom");
    }

    @Test
    public void tellsAnEmulatorFromADevice() {
        Application app = RuntimeEnvironment.getApplication();
        deviceBuild();
        assertTrue(EmutorUtils.isEmulator(app)); // no light sensor
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        assertFalse(OpenAppStore.isEmulator(app));

        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1.201013.001/6903271:userdebug/dev-keys");
        assertTrue(EmutorUtils.isEmulator(app));
        deviceBuild();
        ShadowBuild.setHardware("ranchu");
        assertTrue(EmutorUtils.isEmulator(app));
        deviceBuild();
        ShadowBuild.setModel("Android SDK built for x86");
        assertTrue(EmutorUtils.isEmulator(app));
    }
}
