/*
 * Stand-in for android.support.v4.content.PermissionChecker (Android support library v4): the permission check of
 * the calling process (the app-op part of the real class only matters below API 23).
 */
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public final class PermissionChecker {
    public static final int PERMISSION_GRANTED = 0;
    public static final int PERMISSION_DENIED = -1;

    private PermissionChecker() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PERMISSION_GRANTED
                ? PERMISSION_GRANTED : PERMISSION_DENIED;
    }
}
