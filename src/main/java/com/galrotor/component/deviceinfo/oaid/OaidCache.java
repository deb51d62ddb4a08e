package com.galrotor.component.deviceinfo.oaid;

import android.content.SharedPreferences;

/**
 * 标识符本地缓存（SharedPreferences "sp_oaid_cache"）。
 */
public final class OaidCache {

    public static SharedPreferences preferences;

    private OaidCache() {
    }

    /**
     * 读取缓存的标识符。
     *
     * @param type 1.OAID 2.VAID 3.AAID
     * @return 缓存值，没有时为null。
     */
    public static String getCachedId(int type) {
        SharedPreferences sp = preferences;
        String key = keyOf(type);
        if (sp == null || key == null) {
            return null;
        }
        return sp.getString(key, null);
    }

    /**
     * 保存标识符。
     *
     * @param type 1.OAID 2.VAID 3.AAID
     * @param id   标识符
     */
    public static void saveId(int type, String id) {
        SharedPreferences sp = preferences;
        String key = keyOf(type);
        if (sp == null || key == null) {
            return;
        }
        sp.edit().putString(key, id).apply();
    }

    private static String keyOf(int type) {
        switch (type) {
            case 1:
                return "oaid";
            case 2:
                return "vaid";
            case 3:
                return "aaid";
            default:
                return null;
        }
    }
}
