package com.game.usdk.xutils.tools.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 应用版本信息。
 */
public class LocalUtil {

    private static PackageInfo packageInfo(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /**
     * 版本号 versionCode
     */
    public static String getPackageVersion(Context context) {
        try {
            return String.valueOf(packageInfo(context).versionCode);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 版本名 versionName
     */
    public static String getPackageVersionName(Context context) {
        try {
            String name = packageInfo(context).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
