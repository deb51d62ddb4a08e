/*
 * Stand-in for the UC pay SDK (cn.uc.paysdk.nativeload.StatReporter, not on Maven Central): its statistics report,
 * logged only.
 */
package cn.uc.paysdk.nativeload;

import android.util.Log;

public class StatReporter {

    private static final String TAG = "StatReporter";

    public static void report(String event, String result, String reason, String extra, String sdkVersion, String version,
            String ci) {
        Log.i(TAG, event + "|" + result + "|" + reason + "|" + extra + "|" + sdkVersion + "|" + version + "|" + ci);
    }
}
