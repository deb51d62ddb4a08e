/*
 * Stand-in for Tencent Bugly's CrashReport (crash reporting SDK), called by reflection from GameUSDK.initBugly
 * when the manifest has BUGLY_APP_ID. It keeps the arguments it was started with.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    /** The arguments of the last initCrashReport. */
    public static Context context;
    public static String appId;
    public static boolean debug;

    public static void initCrashReport(Context ctx, String id, boolean isDebug) {
        context = ctx;
        appId = id;
        debug = isDebug;
    }
}
