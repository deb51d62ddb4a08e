package sdk.base.common.util.log;

import android.util.Log;

public class Logger {

    public static final String TAG = "SqPluginSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }
}
