package com.game.usdk.xutils.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备唯一标识：首次生成随机 UUID 并保存，之后一直沿用。
 */
public class DeviceUUIDFactory {

    private static final String PREFS_FILE = "gameu_device_id";
    private static final String PREFS_DEVICE_ID = "device_id";
    private static volatile DeviceUUIDFactory instance;
    private final String uuid;

    private DeviceUUIDFactory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String id = prefs.getString(PREFS_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(PREFS_DEVICE_ID, id).apply();
        }
        uuid = id;
    }

    public static DeviceUUIDFactory getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceUUIDFactory.class) {
                if (instance == null) {
                    instance = new DeviceUUIDFactory(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public String getDeviceUUID() {
        return uuid;
    }
}
