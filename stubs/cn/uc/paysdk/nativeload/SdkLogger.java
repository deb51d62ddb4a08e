/*
 * Stand-in for the UC pay SDK (cn.uc.paysdk.nativeload.SdkLogger, not on Maven Central): its logger.
 */
package cn.uc.paysdk.nativeload;

import android.util.Log;

public class SdkLogger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
