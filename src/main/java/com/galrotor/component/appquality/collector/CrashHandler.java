/*
 * Becomes the process-wide default uncaught exception handler and chains to whichever handler was
 * installed before it. On a crash it builds a CrashInfo from the config, user info and lifecycle
 * history, optionally logs it, writes it to disk on a background thread, and uploads it as a
 * report event. A successful upload starts a CrashDeleteTask to remove the cached file. If the
 * upload fails, the file stays on disk for CachedCrashReporter to resend later through the same
 * sendCrashReport.
 */
package com.galrotor.component.appquality.collector;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.galrotor.base.common.util.EncodeUtils;
import com.galrotor.base.common.util.Preconditions;
import com.galrotor.base.network.NetworkRequest;
import com.galrotor.base.network.OnSimpleNetworkRequestListener;
import com.galrotor.component.appquality.Config;
import com.galrotor.component.appquality.Event;
import com.galrotor.component.appquality.UserInfo;
import com.galrotor.component.appquality.report.OaidReportListener;
import com.galrotor.component.appquality.report.ReportSender;
import com.galrotor.component.deviceinfo.DeviceInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 捕获并处理异常崩溃。
 *
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    public final Context context;
    public final Config config;
    public UserInfo userInfo;
    public final LifecycleRecorder lifecycleRecorder;
    /**
     * Captured before this instance replaces it, so every crash is still forwarded to the earlier
     * handler.
     */
    public final Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Both flags start false. Crashes are only recorded once handlerEnabled is set, and the logcat
     * dump needs debugEnabled.
     */
    public boolean handlerEnabled;
    public boolean debugEnabled;

    public CrashHandler(Context context, Config config) {
        this.context = Preconditions.checkNotNull(context);
        this.config = Preconditions.checkNotNull(config);
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Constructing a second CrashHandler would chain it in front of this one, because it
        // captures this instance as its default.
        Thread.setDefaultUncaughtExceptionHandler(this);

        this.lifecycleRecorder = new LifecycleRecorder(context);
    }

    /**
     * Builds the crash record and then starts saving and uploading in parallel. The save runs on a
     * separate thread so the upload request can be issued at the same time.
     */
    public final void handleCrash(Thread thread, Throwable throwable) {
        final CrashInfo crashInfo = new CrashInfo(context, this.config, this.userInfo, this.lifecycleRecorder, thread, throwable);
        if (this.debugEnabled) {
            Log.e("AppQuality", "-------- Crash Record - App Quality --------");
            Log.e("AppQuality", "Package Name: " + context.getPackageName());
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                Log.e("AppQuality", "Version Name: " + packageInfo.versionName);
                Log.e("AppQuality", "Version Code: " + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Log.e("AppQuality", "Crash Time: " + crashInfo.crashTime);
            Log.e("AppQuality", "Process Name: " + crashInfo.processName);
            Log.e("AppQuality", "Thread Name:" + crashInfo.threadName);
            Log.e("AppQuality", "Device Model:" + DeviceInfo.getDeviceModel());
            Log.e("AppQuality", "Menory Info:" + crashInfo.availableMemory + "/" + crashInfo.totalMemory);
            Log.e("AppQuality", "Storage Info:" + crashInfo.availableStorage + "/" + crashInfo.totalStorage);
            Log.e("AppQuality", "Crash Stack:");
            Log.e("AppQuality", crashInfo.detailedStackTrace);
            Log.e("AppQuality", "------------- Crash Record End -------------");
        }

        // 保存信息
        Thread t = new Thread(new CrashSaveTask(context, crashInfo));
        t.start();

        // 上报数据
        sendCrashReport(context, crashInfo);

        // 等待数据保存
        try {
            // Gives the save thread up to 500 ms to write the file before control returns to
            // uncaughtException and the previous handler, which may end the process. An interrupt
            // just cuts the wait short.
            Thread.sleep(500);
        } catch (InterruptedException e) {
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Any Exception thrown while recording is swallowed so the previous handler is always
        // reached. Errors are not caught.
        try {
            if (this.handlerEnabled) {
                handleCrash(thread, throwable);
            }
        } catch (Exception e) {
        }
        final Thread.UncaughtExceptionHandler handler = this.defaultHandler;
        if (handler != null) {
            handler.uncaughtException(thread, throwable);
        }
    }

    public final void sendCrashReport(final Context context, final CrashInfo crashInfo) {
        // The event codes and the crash time are passed through unchanged as the event's
        // identifiers.
        Event event = new Event("499", "49901", null, crashInfo.crashTime);
        Map<String, String> params = new HashMap<>();
        // If urlEncode throws, the fields after the failing one are left out of params, but the
        // plain fields below are still added.
        try {
            params.put("crash_name", EncodeUtils.urlEncode(crashInfo.crashName));
            params.put("crash_info", EncodeUtils.urlEncode(crashInfo.crashMessage));
            params.put("crash_stack", EncodeUtils.urlEncode(crashInfo.keyStackTrace));
            params.put("crash_detailed_stack", EncodeUtils.urlEncode(crashInfo.detailedStackTrace));
            params.put("life_cycle", EncodeUtils.urlEncode(crashInfo.lifecycleRecords));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Combines process and thread names, e.g. "com.app:remote#main".
        String processId = crashInfo.processName + "#" + crashInfo.threadName;
        params.put("exception_process_thread", processId);
        params.put("use_time", "" + crashInfo.runDuration);
        params.put("is_front", "" + crashInfo.appInFront);

        Config config = crashInfo.config;
        UserInfo userInfo = crashInfo.userInfo;

        OnSimpleNetworkRequestListener listener = new OnSimpleNetworkRequestListener() {
            @Override
            public void onSuccess(NetworkRequest request, String response) {
                // The cached file is deleted only after the server accepts the report. onFailure
                // does nothing, so the file is kept for a later retry.
                new Thread(new CrashDeleteTask(context, crashInfo)).start();
            }
            @Override
            public void onFailure(NetworkRequest request, IOException e) {
            }
        };

        ReportSender sender = ReportSender.Holder.instance;
        String oaid = sender.oaid;
        // If the sender already holds an OAID, the report is sent at once. Otherwise sending waits
        // until DeviceInfo delivers the OAID to OaidReportListener.
        if (oaid != null) {
            sender.send(event, oaid, config, userInfo, params, listener);
        } else {
            DeviceInfo.getOAID(new OaidReportListener(
                sender, event, config, userInfo, params, listener
            ));
        }
    }
}
