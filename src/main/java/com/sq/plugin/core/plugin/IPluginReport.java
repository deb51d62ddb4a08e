package com.sq.plugin.core.plugin;

/**
 * Reporting hooks for plugin download verification and loading. Each stage has a start call, then
 * a fail or success call.
 */
public interface IPluginReport {

    // 【插件下载】
    void downloadVerifyStart(); // 开始校验
    void downloadVerifyFail(String desc); // 下载校验失败
    void downloadVerifySuccess(); // 校验下载成功

    // 【插件加载】
    void preloadingStart(); // 开始预加载

    void copyAssetsApk();   // copy assets/plugin目录下的插件到文件目录
    void loadPluginLoadedApk();    // 加载插件目录下的插件

    void pluginLoadStart(); // 开始加载插件
    void pluginLoadFail(String desc); // 加载插件失败
    void pluginLoadSuccess(); // 加载插件成功
}
