package com.selvinex.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.lang.reflect.Constructor;

/**
 * 通用工具：meta-data 读取、按类名创建可选模块、异常上报.
 */
public class SDKTools {

    private static final String TAG = "SDKTools";

    /**
     * 读取 AndroidManifest 中 application 的 meta-data
     *
     * @return 值的字符串形式(数字值也转为字符串)，不存在时为null
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData == null || !appInfo.metaData.containsKey(key)) {
                return null;
            }
            return String.valueOf(appInfo.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            postException(e);
        }
        return null;
    }

    /**
     * 按类名创建实例：优先使用(Activity)构造方法，否则使用无参构造方法
     */
    public static Object newInstance(String className, Activity activity) throws Exception {
        Class<?> clazz = Class.forName(className);
        Constructor<?> constructor;
        try {
            constructor = clazz.getDeclaredConstructor(Activity.class);
            constructor.setAccessible(true);
            return constructor.newInstance(activity);
        } catch (NoSuchMethodException e) {
            constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        }
    }

    public static void postException(Throwable e) {
        YqLog.e(TAG, "exception: " + e, e);
        e.printStackTrace();
    }
}
