/*
 * Stand-in for android.support.v4.app.ActivityCompat (Android support library v4): only requestPermissions.
 * From API 23 the system request of the Activity; below, every permission is granted at install time, so the
 * Activity gets its result at once with the grants.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public class ActivityCompat {

    protected ActivityCompat() {
    }

    public static void requestPermissions(final Activity activity, final String[] permissions, final int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    int[] grantResults = new int[permissions.length];
                    PackageManager packageManager = activity.getPackageManager();
                    String packageName = activity.getPackageName();
                    for (int i = 0; i < permissions.length; i++) {
                        grantResults[i] = packageManager.checkPermission(permissions[i], packageName);
                    }
                    activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            });
        }
    }
}
