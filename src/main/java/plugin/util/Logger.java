/*
 * Static logging front end over android.util.Log. Each call prints only when enabled is true and
 * logLevel is at or below that call's level. The one-argument forms use the shared TAG.
 */
package plugin.util;

public class Logger {
    public static boolean enabled = true;
    public static String TAG = "AcmeSDKPlugin";
    /**
     * With the default INFO, debug calls print nothing; setting WARN also silences info while warn
     * and error still print.
     */
    public static int logLevel = android.util.Log.INFO;

    public static void debug(String tag, String msg) {
        if (enabled && logLevel <= android.util.Log.DEBUG) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void i(String msg) {
        info(msg);
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (enabled && logLevel <= android.util.Log.INFO) {
            android.util.Log.i(tag, msg);
        }
    }

    public static void warn(String msg) {
        warn(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        if (enabled && logLevel <= android.util.Log.WARN) {
            android.util.Log.w(tag, msg);
        }
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        if (enabled && logLevel <= android.util.Log.ERROR) {
            android.util.Log.e(tag, msg);
        }
    }
}
