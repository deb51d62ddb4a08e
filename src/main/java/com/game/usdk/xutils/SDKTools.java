package com.game.usdk.xutils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 读取 meta-data、assets 配置与进程名。
 */
public class SDKTools {

    /**
     * manifest 中 application 的 meta-data，取不到时为空 Bundle
     */
    public static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

    /**
     * assets 中 properties 文件的键值，文件不存在时为空 map
     */
    public static Map<String, String> getAssetPropConfig(Context context, String assetName) {
        Map<String, String> map = new HashMap<>();
        Properties prop = readPropertites(context, assetName);
        for (String name : prop.stringPropertyNames()) {
            map.put(name, prop.getProperty(name));
        }
        return map;
    }

    /**
     * 读取 assets 中的 properties 文件（UTF-8），文件不存在时为空
     */
    public static Properties readPropertites(Context context, String assetName) {
        Properties prop = new Properties();
        try (InputStream in = context.getAssets().open(assetName)) {
            prop.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return prop;
    }

    /**
     * assets 文件的全部文本，不存在或 context 为空时返回 null
     */
    public static String readConfig2Str(Context context, String assetName) {
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(assetName)) {
            return readAll(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAssetConfigs(Context context, String assetName) {
        return readConfig2Str(context, assetName);
    }

    public static String getProcessName(int pid) {
        String name = null;
        try (InputStream in = new FileInputStream("/proc/" + pid + "/cmdline")) {
            name = readAll(in).replaceAll("\u0000+$", "").trim();
        } catch (Exception e) {
            // 读取不到时下面再取
        }
        if ((name == null || name.isEmpty()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        return name;
    }

    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
