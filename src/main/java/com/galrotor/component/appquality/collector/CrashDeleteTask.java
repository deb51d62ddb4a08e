/*
 * Deletes the cached report file for one CrashInfo, run on its own thread once that report has
 * been uploaded successfully.
 */
package com.galrotor.component.appquality.collector;

import android.content.Context;

import com.galrotor.component.appquality.report.ReportFiles;

import java.io.File;

public class CrashDeleteTask implements Runnable {

    public final Context context;
    public final CrashInfo crashInfo;

    public CrashDeleteTask(Context context, CrashInfo crashInfo) {
        this.context = context;
        this.crashInfo = crashInfo;
    }

    @Override
    public void run() {
        File file = ReportFiles.getReportFile(context, crashInfo);
        // The file may already be gone, for example if a delete already ran, so the existence
        // check keeps the delete a no-op then.
        if (file.exists()) {
            file.delete();
        }
    }
}
