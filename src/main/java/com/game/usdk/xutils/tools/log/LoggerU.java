package com.game.usdk.xutils.tools.log;

import android.util.Log;

/**
 * SDK 日志：debug 打开且级别不低于 debugLevel 时输出。
 */
public class LoggerU {

    private static final String TAG = "GameUSDK";
    private static boolean debug = false;
    private static int debugLevel = Log.DEBUG;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void setDebugLevel(int level) {
        debugLevel = level;
    }

    public static void d(String msg) {
        log(Log.DEBUG, msg);
    }

    public static void i(String msg) {
        log(Log.INFO, msg);
    }

    public static void w(String msg) {
        log(Log.WARN, msg);
    }

    public static void e(String msg) {
        log(Log.ERROR, msg);
    }

    private static void log(int priority, String msg) {
        if (debug && priority >= debugLevel) {
            Log.println(priority, TAG, String.valueOf(msg));
        }
    }
}
