/*
 * Reports crash records cached on disk once the main message queue goes idle. Each file in the
 * app_quality_crash private directory is read back into a CrashInfo through ReportFiles, and each
 * one read is passed to the CrashHandler's sendCrashReport, whose success path deletes the file.
 * The handler runs a single time per registration.
 */
package com.galrotor.component.appquality.collector;

import android.content.Context;
import android.os.MessageQueue;
import android.util.Log;

import com.galrotor.component.appquality.report.ReportFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 缓存的未上报的崩溃信息上报器。在消息队列空闲时上报。
 *
 */
public class CachedCrashReporter implements MessageQueue.IdleHandler {

    public final CrashHandler crashHandler;

    public CachedCrashReporter(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    @Override
    public boolean queueIdle() {
        final Context context = this.crashHandler.context;
        List<CrashInfo> crashInfoList = new ArrayList<>();
        // getDir creates the directory if it is missing, so the exists check mostly guards an
        // unusual failure.
        File cachedCrashDir = context.getDir("app_quality_crash", Context.MODE_PRIVATE);
        if (cachedCrashDir.exists()) {
            File[] files = cachedCrashDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    try {
                        // A file that cannot be parsed is only logged and left in place, so it is
                        // retried on the next registration.
                        crashInfoList.add(ReportFiles.readReport(file));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (!crashInfoList.isEmpty()) {
            Log.i("AppQuality", "report cached crash info, count:" + crashInfoList.size());
            for (CrashInfo crashInfo : crashInfoList) {
                this.crashHandler.sendCrashReport(this.crashHandler.context, crashInfo);
            }
        } else {
            Log.i("AppQuality", "no cached crash info.");
        }
        // Returning false tells MessageQueue to remove this IdleHandler after one run.
        return false;
    }
}
