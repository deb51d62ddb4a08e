/*
 * Gathers details about the running app's own package and returns them as JSON through a
 * PackageBean: label, name, signature digest, description, icon, versions, SDK levels and install
 * times, plus the current home launcher's package. Signature hashing is delegated to
 * PackageSignUtil and the launcher lookup to the private helper. Any exception is logged and ends
 * collection early, leaving later fields unset.
 */
package com.dratavan.game.devices;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import com.dratavan.game.devices.bean.PackageBean;

import org.json.JSONObject;

public class PackageInfoImpl {
    private static final String TAG = PackageInfoImpl.class.getSimpleName();

    public static JSONObject packageInfo(Context context) {
        PackageBean packageBean = new PackageBean();
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            packageBean.setAppName(pm.getApplicationLabel(applicationInfo).toString());
            // Flag 0 requests only basic package data; PackageSignUtil fetches the signatures
            // separately.
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            String packageNameStr = packageInfo.packageName;
            packageBean.setPackageName(packageNameStr);
            packageBean.setPackageSign(PackageSignUtil.getSign(context, packageNameStr));
            packageBean.setDescription(applicationInfo.loadDescription(pm));
            packageBean.setIcon(applicationInfo.loadIcon(pm));
            // getLongVersionCode exists from API 28; earlier releases only have the int
            // versionCode, which is passed to the same setter.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageBean.setAppVersionCode(packageInfo.getLongVersionCode());
            } else {
                packageBean.setAppVersionCode(packageInfo.versionCode);
            }
            packageBean.setAppVersionName(packageInfo.versionName);
            packageBean.setTargetSdkVersion(applicationInfo.targetSdkVersion);
            // minSdkVersion on ApplicationInfo is only available from API 24.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                packageBean.setMinSdkVersion(applicationInfo.minSdkVersion);
            }
            packageBean.setLauncherAppName(getLauncherPackageName(context));
            packageBean.setLastUpdateTime(packageInfo.lastUpdateTime);
            packageBean.setFirstInstallTime(packageInfo.firstInstallTime);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return packageBean.toJSONObject();
    }

    // 获取最终Launch的包名信息
    private static String getLauncherPackageName(Context context) {
        // Resolves the activity that would handle the HOME intent, which is the default launcher.
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(launcherIntent, 0);
        if (resolveInfo.activityInfo == null) {
            return "unknown";
        } else if (resolveInfo.activityInfo.packageName.equals("android")) {
            return "unknown";
        } else {
            return resolveInfo.activityInfo.packageName;
        }
    }
}
