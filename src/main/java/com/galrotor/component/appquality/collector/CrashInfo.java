package com.galrotor.component.appquality.collector;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.galrotor.component.appquality.Config;
import com.galrotor.component.appquality.UserInfo;
import com.galrotor.component.appquality.crash.CrashHelper;
import com.galrotor.component.deviceinfo.DeviceInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

/**
 * 一次崩溃的记录。
 *
 */
public class CrashInfo {
    /**
     * 关键堆栈信息的行数。
     */
    public static final int KEY_STACK_LINES = 10;

    public String id;
    public String packageName;
    public String versionName;
    public long versionCode;
    public String sdkVersion;
    /**
     * 崩溃时间（秒）。
     */
    public long crashTime;
    public String processName;
    public String threadName;
    public String deviceModel;
    public long totalMemory;
    public long availableMemory;
    public long totalStorage;
    public long availableStorage;
    public String crashName;
    public String crashMessage;
    public String keyStackTrace;
    public String detailedStackTrace;
    /**
     * 运行时长（毫秒）。
     */
    public long runDuration;
    public boolean appInFront;
    public String lifecycleRecords;
    public Config config;
    public UserInfo userInfo;

    public CrashInfo() {
    }

    public CrashInfo(Context context, Config config, UserInfo userInfo, LifecycleRecorder recorder, Thread thread, Throwable throwable) {
        this.id = UUID.randomUUID().toString();
        this.crashTime = System.currentTimeMillis() / 1000;
        this.config = config;
        this.userInfo = userInfo;

        this.packageName = context.getPackageName();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(this.packageName, 0);
            this.versionName = packageInfo.versionName;
            this.versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        this.sdkVersion = config.getPolymerizationSdkVersion();
        this.processName = getProcessName(this.packageName);
        this.threadName = thread.getName();
        this.deviceModel = DeviceInfo.getDeviceModel();

        this.crashName = CrashHelper.getCrashName(throwable);
        this.crashMessage = CrashHelper.getCrashMessage(throwable);
        List<String> stackTrace = CrashHelper.getCrashStackTraceStringList(throwable);
        this.keyStackTrace = CrashHelper.getCrashStackTraceFromStringList(stackTrace, KEY_STACK_LINES);
        this.detailedStackTrace = CrashHelper.getAllCrashStackTraceFromStringList(stackTrace);

        long[] memoryInfo = DeviceInfo.getMemoryInfo();
        this.totalMemory = memoryInfo[0];
        this.availableMemory = memoryInfo[1];
        long[] storageInfo = DeviceInfo.getStorageInfo();
        this.totalStorage = storageInfo[0];
        this.availableStorage = storageInfo[1];

        this.lifecycleRecords = recorder.getRecordsText();
        this.runDuration = recorder.getElapsedTime();
        this.appInFront = recorder.isInForeground();
    }

    /**
     * 获取当前进程名，取不到时使用包名。
     */
    private static String getProcessName(String packageName) {
        String processName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        } else {
            byte[] buff = new byte[256];
            try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
                int len = in.read(buff);
                int end = 0;
                while (end < len && buff[end] != 0) {
                    end++;
                }
                processName = new String(buff, 0, end).trim();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return TextUtils.isEmpty(processName) ? packageName : processName;
    }
}
