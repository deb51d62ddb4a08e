package com.galrotor.component.deviceinfo.device;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * ROM名称和版本，读取自系统属性。
 */
public final class RomInfo {

    public static String romVersion = "";
    public static String romName = "";

    static {
        String[][] roms = {
                {"ro.build.version.emui", "EMUI"},
                {"ro.miui.ui.version.name", "MIUI"},
                {"ro.vivo.os.version", "Funtouch"},
                {"ro.build.version.opporom", "ColorOS"},
                {"ro.build.version.magic", "MagicUI"},
        };
        for (String[] rom : roms) {
            String version = getProperty(rom[0]);
            if (!TextUtils.isEmpty(version)) {
                romName = rom[1];
                romVersion = version;
                break;
            }
        }
        if (TextUtils.isEmpty(romName)) {
            romName = "Android";
            romVersion = Build.DISPLAY == null ? "" : Build.DISPLAY;
        }
    }

    private RomInfo() {
    }

    private static String getProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Object value = clazz.getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : value.toString().trim();
        } catch (Throwable ignored) {
        }
        BufferedReader reader = null;
        try {
            java.lang.Process process = Runtime.getRuntime().exec(new String[]{"getprop", key});
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Throwable e) {
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
