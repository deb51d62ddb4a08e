/*
 * Returns package and device build details as JSON strings, or "{}" whenever the shared weak
 * context has not been set or has been garbage collected.
 */
package com.dratavan.game;

import android.content.Context;

import com.dratavan.game.devices.BuildInfoImpl;
import com.dratavan.game.devices.PackageInfoImpl;

import java.lang.ref.WeakReference;

public class DevInfo {
    public static WeakReference<Context> context;

    public static String getPackageInfo() {
        if (context == null || context.get() == null) {
            return "{}";
        }
        return PackageInfoImpl.packageInfo(context.get()).toString();
    }

    /**
     * The context is only checked here and never used; build details need none.
     */
    public static String devInfo() {
        if (context == null || context.get() == null) {
            return "{}";
        }
        return BuildInfoImpl.getBuildInfo().toString();
    }
}
