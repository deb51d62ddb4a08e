/*
 * Wraps android.util.Log so every message is dropped while the shared static isDebug flag is
 * false; the two-argument forms log under the caller's tag and the one-argument forms under the
 * fixed TAG.
 */
package com.selvinex.sdk.utils;

import android.util.Log;

/**
 * 调试与错误日志工具类
 */

public class YqLog {
    private static final String TAG = "DrataVan";
    /**
     * Starts true, so logging is on until setIsDebug(false) is called; one value governs every
     * caller in the process.
     */
    private static       boolean isDebug = true;
    /**
     * @param isDebug 是否调试
     */
    public static void setIsDebug(boolean isDebug) {
        YqLog.isDebug = isDebug;
    }

    public static void destroy() {

    }

    /**
     * Each method reads isDebug at call time, so a change takes effect from the next message.
     */
    static public void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    static public void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    static public void w(String tag, String msg) {
        if (isDebug) {
            Log.w(tag, msg);
        }
    }

    static public void w(String tag, String msg, Throwable tr) {
        if (isDebug) {
            Log.w(tag, msg, tr);
        }
    }

    static public void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }

    static public void e(String tag, String msg, Throwable tr) {
        if (isDebug) {
            Log.e(tag, msg, tr);
        }
    }

    /**
     * Logs at debug level through d, under the same isDebug check.
     */
    static public void info(String tag, String msg) {
        d(tag, msg);
    }

    /**
     * The one-argument overloads from here on use TAG instead of a caller-supplied tag.
     */
    static public void d(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    static public void i(String msg) {
        if (isDebug) {
            Log.i(TAG, msg);
        }
    }

    static public void w(String msg) {
        if (isDebug) {
            Log.w(TAG, msg);
        }
    }

    static public void w(String msg, Throwable tr) {
        if (isDebug) {
            Log.w(TAG, msg, tr);
        }
    }

    static public void e(String msg) {
        if (isDebug) {
            Log.e(TAG, msg);
        }
    }

    static public void e(String msg, Throwable tr) {
        if (isDebug) {
            Log.e(TAG, msg, tr);
        }
    }
}
