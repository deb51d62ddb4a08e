package com.game.usdk.xutils.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写，db 为文件名。
 */
public class DBUtil {

    private static SharedPreferences sp(Context context, String db) {
        return context.getSharedPreferences(db, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String db, String key) {
        return sp(context, db).getString(key, "");
    }

    public static void setString(Context context, String db, String key, String value) {
        sp(context, db).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String db, String key, boolean def) {
        return sp(context, db).getBoolean(key, def);
    }

    public static void setBoolean(Context context, String db, String key, boolean value) {
        sp(context, db).edit().putBoolean(key, value).apply();
    }

    public static int getInteger(Context context, String db, String key, int def) {
        return sp(context, db).getInt(key, def);
    }

    public static int getInteger(Context context, String db, String key) {
        return getInteger(context, db, key, 0);
    }

    public static void setInteger(Context context, String db, String key, int value) {
        sp(context, db).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String db, String key) {
        return sp(context, db).getLong(key, 0L);
    }

    public static void setLong(Context context, String db, String key, long value) {
        sp(context, db).edit().putLong(key, value).apply();
    }
}
