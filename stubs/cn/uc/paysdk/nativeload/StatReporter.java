/*
 * Stand-in for the UC pay SDK (cn.uc.paysdk.nativeload.StatReporter, not on Maven Central): its statistics report,
 * logged only.
 */
package cn.uc.paysdk.nativeload;

import android.util.Log;

public class StatReporter {

    private static final String TAG = "StatReporter";

    public static void report(String a, String b, String c, String d, String e, String f, String g) {
        Log.i(TAG, a + "|" + b + "|" + c + "|" + d + "|" + e + "|" + f + "|" + g);
    }
}
