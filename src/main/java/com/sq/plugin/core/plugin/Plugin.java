/*
 * Plain data holder for one loaded plugin: its class loader, resources, file path, version code
 * and name, and file hash, each with a getter and setter. It also holds constant directory and
 * file names and a helper that builds the default path of the loaded plugin.
 */
package com.sq.plugin.core.plugin;

import android.content.res.Resources;

import plugin.loader.PluginClassLoader;

import java.io.File;

public class Plugin {

    public static final String PLUGIN_DEFAULT_DIR_NAME = "plugin"; // 默认插件目录名
    public static final String PLUGIN_DOWNLOAD_DIR_NAME = "plugin_d"; // 插件下载目录名
    public static final String PLUGIN_OPT_DIR_NAME = "plugin_opti";    // 生成 odex 文件目录
    public static final String PLUGIN_LOADED_FILE_NAME = "plugin_loaded.apk"; // 加载到内存的插件名

    /**
     * 插件的类加载器
     */
    public PluginClassLoader classLoader;

    /**
     * 插件的资源文件
     */
    public Resources resources;

    /**
     * 插件的路径
     */
    public String path;

    /**
     * 插件的版本号
     */
    public int versionCode;
    /**
     * 插件的版本名
     */
    public String versionName;

    /**
     * 文件的hash值
     */
    public String hash;

    public ClassLoader getClassLoader() {
        // Returns the loader typed as plain ClassLoader, so code that needs PluginClassLoader
        // methods must read the field or cast.
        return classLoader;
    }

    public void setClassLoader(PluginClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public Resources getResources() {
        return resources;
    }

    public void setResources(Resources resources) {
        this.resources = resources;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public static String getDefaultPluginPath(String dir) {
        // The directory is not checked for a trailing separator. On Android, "/data/p" gives
        // "/data/p/plugin_loaded.apk", but "/data/p/" gives "/data/p//plugin_loaded.apk".
        return dir + File.separator + PLUGIN_LOADED_FILE_NAME;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
