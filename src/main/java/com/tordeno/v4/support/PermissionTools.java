/*
 * Implements the SDK's permission listener with support-library calls: it checks a runtime
 * permission, requests permissions, and builds a content Uri for a file through FileProvider. Each
 * method works on the context or activity passed to it.
 */
package com.tordeno.v4.support;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

import com.galrotor.base.fileprovider.FileProvider;
import com.selvinex.sdk.base.plugin.IPermissionListener;

import java.io.File;

public class PermissionTools implements IPermissionListener {
    private Activity activity;

    PermissionTools(Activity activity) {
        this.activity = activity;
    }

    /**
     * 检测是否有某个权限
     */
    @Override
    public int checkSelfPermission(Context context, String permission) {
        // Both paths return a PackageManager permission result to compare with PERMISSION_GRANTED;
        // below API 23 PermissionChecker is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(context, permission);
        } else {
            return PermissionChecker.checkSelfPermission(context, permission);
        }
    }

    /**
     * 申请运行时权限
     */
    @Override
    public void startRequestPermission(Activity activity, String[] permissions, int requestCode) {
        // The outcome arrives asynchronously in the activity's onRequestPermissionsResult, tagged
        // with the same requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * 通过 FileProvider 获取文件的 Uri
     */
    @Override
    public Uri getUriForFile(Activity activity, String authority, File file) {
        return FileProvider.getUriForFile(activity, authority, file);
    }

}
