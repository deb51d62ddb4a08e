package com.dratavan.game.devices.bean;

import android.graphics.drawable.Drawable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用包信息，以字段名为键转为JSON（图标不输出）。
 */
public class PackageBean {
    private String appName;
    private String packageName;
    private String packageSign;
    private CharSequence description;
    private Drawable icon;
    private long appVersionCode;
    private String appVersionName;
    private int targetSdkVersion;
    private int minSdkVersion;
    private String launcherAppName;
    private long lastUpdateTime;
    private long firstInstallTime;

    public PackageBean() {
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackageSign(String packageSign) {
        this.packageSign = packageSign;
    }

    public void setDescription(CharSequence description) {
        this.description = description;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setAppVersionCode(long appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setTargetSdkVersion(int targetSdkVersion) {
        this.targetSdkVersion = targetSdkVersion;
    }

    public void setMinSdkVersion(int minSdkVersion) {
        this.minSdkVersion = minSdkVersion;
    }

    public void setLauncherAppName(String launcherAppName) {
        this.launcherAppName = launcherAppName;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setFirstInstallTime(long firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("appName", appName);
            json.put("packageName", packageName);
            json.put("packageSign", packageSign);
            json.put("description", description == null ? null : description.toString());
            json.put("appVersionCode", appVersionCode);
            json.put("appVersionName", appVersionName);
            json.put("targetSdkVersion", targetSdkVersion);
            json.put("minSdkVersion", minSdkVersion);
            json.put("launcherAppName", launcherAppName);
            json.put("lastUpdateTime", lastUpdateTime);
            json.put("firstInstallTime", firstInstallTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
