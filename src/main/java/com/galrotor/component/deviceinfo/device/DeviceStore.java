package com.galrotor.component.deviceinfo.device;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.galrotor.component.deviceinfo.DeviceInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 设备信息缓存，null表示尚未读取。
 */
public final class DeviceStore {

    public static String appVersionName;
    public static long appVersionCode = -1L;
    public static String[] cpuSupportedAbis;
    public static Boolean harmonyOS;
    public static String androidId;
    public static String serialNumber;
    public static String macAddress;
    public static String deviceBrand;
    public static String deviceModel;
    public static String deviceName;
    public static String deviceManufacturer;
    public static String systemVersion;
    public static String cpuModel;
    public static String deviceId;
    public static String subscriberId;

    private DeviceStore() {
    }

    /**
     * 是否已授予READ_PHONE_STATE权限。
     */
    public static boolean hasPhoneStatePermission(Context context) {
        return context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 数据分区容量。
     *
     * @return [0.总共, 1.可用]字节数
     */
    public static long[] getStorageInfo() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSizeLong();
        return new long[]{statFs.getBlockCountLong() * blockSize, statFs.getAvailableBlocksLong() * blockSize};
    }

    /**
     * RAM容量。
     *
     * @return [0.总共, 1.可用]字节数
     */
    public static long[] getMemoryInfo() {
        Context context = DeviceInfo.appContext;
        if (context != null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                manager.getMemoryInfo(info);
                if (info.totalMem > 0) {
                    return new long[]{info.totalMem, info.availMem};
                }
            }
        }
        // 取不到时读取/proc/meminfo（单位kB）
        long[] result = new long[2];
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.startsWith("MemTotal:")) {
                    result[0] = kiloBytes(line) * 1024L;
                } else if (line.startsWith("MemAvailable:")) {
                    result[1] = kiloBytes(line) * 1024L;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return result;
    }

    private static long kiloBytes(String line) {
        String value = line.substring(line.indexOf(':') + 1).replace("kB", "").trim();
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * 屏幕实际尺寸。
     *
     * @return Rect(0, 0, 宽, 高)
     */
    public static Rect getScreenSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager != null) {
            manager.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics = context.getResources().getDisplayMetrics();
        }
        return new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
    }
}
