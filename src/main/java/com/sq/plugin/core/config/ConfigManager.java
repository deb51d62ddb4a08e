/*
 * Holds plugin settings read from an assets properties file. getInstance lazily creates one shared
 * instance, init reads "plugin.cfg" and fills the three string fields, and the getters return
 * them. The fields stay null until init runs, so init must be called before any getter.
 */
package com.sq.plugin.core.config;

import android.content.Context;

import plugin.support.core.util.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigManager {

    public static final String TAG = ConfigManager.class.getSimpleName();
    public static ConfigManager instance;

    /**
     * 配置文件中的内容
     */
    public Properties properties = null;

    /**
     * 插件 apk 的命名前缀
     */
    public String pluginApkNamePrefix = null;
    /**
     * 宿主的 application 全类名
     */
    public String applicationName = null;
    /**
     * sdk 核心类名
     */
    public String sdkApiClassName = null;

    public static ConfigManager getInstance() {
        if (instance == null) {
            // The second null check inside the lock keeps two threads that both saw null from
            // creating two instances.
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();

                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        properties = loadProperties(context, "plugin.cfg");
        // Each key falls back to its default when it is absent, and that includes the case where
        // the file could not be opened and the Properties object is empty.
        pluginApkNamePrefix = properties.getProperty("PLUGIN_APK_NAME_PREFIX", "sq_sdk_plugin");
        applicationName = properties.getProperty("APPLICATION_NAME", "com.games37.h5gamessdk.GameSDKApplication");
        sdkApiClassName = properties.getProperty("SDK_API_CLASS_NAME", "com.games37.h5gamessdk.plugin.SqSdkCore");
        Logger.info(TAG, "init() 初始化插件参数：pluginApkNamePrefix=" + pluginApkNamePrefix + ", applicationName=" + applicationName +
                ", sdkApiClassName=" + sdkApiClassName);
    }

    public String getPluginApkNamePrefix() {
        return pluginApkNamePrefix;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getSdkApiClassName() {
        return sdkApiClassName;
    }

    /**
     * 获取 assets 目录下的自定义配置文件对象 Properties
     *
     * @param fileName 如 plugin.cfg
     */
    public final Properties loadProperties(Context context, String fileName) {
        Properties properties = new Properties();
        // try-with-resources closes the stream. An IOException, such as a missing asset, is logged
        // and an empty Properties is returned instead of being thrown, so init still completes.
        try (InputStream in = context.getResources().getAssets().open(fileName)) {
            properties.load(in);
        } catch (IOException e) {
            Logger.log(fileName + " 未配置，使用默认值");
        }
        return properties;
    }

}
