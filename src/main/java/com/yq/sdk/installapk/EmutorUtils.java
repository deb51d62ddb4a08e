package com.yq.sdk.installapk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

/**
 * @Description : 模拟器检测
 */
public class EmutorUtils {

    // 常见模拟器的硬件名称
    private static final String[] EMULATOR_HARDWARE = {"goldfish", "ranchu", "vbox86", "nox", "ttvm"};

    /**
     * 根据系统构建信息、内核属性、硬件名称和光线传感器判断是否为模拟器
     */
    public static boolean isEmulator(Context context) {
        String fingerprint = valueOf(Build.FINGERPRINT);
        String model = valueOf(Build.MODEL);
        if (fingerprint.startsWith("generic")
                || fingerprint.toLowerCase().contains("vbox")
                || fingerprint.toLowerCase().contains("test-keys")
                || model.contains("Emulator")
                || model.contains("Android SDK built for")) {
            return true;
        }
        if ("1".equals(getProperty("ro.kernel.qemu"))) {
            return true;
        }
        String hardware = checkFeaturesByHardware(context).toLowerCase();
        for (String name : EMULATOR_HARDWARE) {
            if (hardware.equals(name)) {
                return true;
            }
        }
        // 模拟器一般没有光线传感器
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager == null || sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) == null;
    }

    /**
     * 硬件名称，未知时为空字符串
     */
    public static String checkFeaturesByHardware(Context context) {
        return valueOf(Build.HARDWARE);
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }

    private static String getProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Object value = clazz.getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
