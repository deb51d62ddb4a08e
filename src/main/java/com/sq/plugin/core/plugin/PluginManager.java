/*
 * Chooses which plugin APK to load from three sources: a downloaded copy in files/plugin_d, the
 * installed plugin_loaded.apk in the private "plugin" directory, or an APK bundled in assets. It
 * then builds the plugin's class loader and resources and fetches an SDK entry object by
 * reflection. loadPlugin must run first, because it sets the application field that nearly every
 * other method reads. preloadPlugin picks the source by MD5 checks and a version comparison, and
 * each of its branches ends in loadPluginTimed. That method clears plugin_d and the saved MD5,
 * then calls doLoadPlugin, which stores a fresh Plugin in the plugin field. Report hooks fire only
 * when pluginReport is set, so setPluginReport must be called before loadPlugin for them to be
 * seen.
 */
package com.sq.plugin.core.plugin;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.sq.mobile.standard.function.ISdkFullFunction;
import com.sq.plugin.core.config.ConfigManager;
import com.sq.plugin.core.resources.MixResources;

import plugin.app.AppInfo;
import plugin.app.AppInfoHelper;
import plugin.loader.PluginClassLoader;
import plugin.resources.AssetResources;
import plugin.util.FileUtils;
import plugin.util.Logger;
import plugin.util.PluginInfoUtils;
import plugin.util.SoReleaser;
import plugin.util.SpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;

/**
 * 插件加载器
 */
public class PluginManager {

    public static final String TAG = "PluginManager";

    /**
     * Set by loadPlugin; the methods that call application.getFilesDir, getDir, getAssets or
     * SpUtils need it set first.
     */
    public Application application;
    /**
     * Starts as the plugin_d file when one exists, but is always replaced by the plugin_loaded.apk
     * path before loadPluginTimed uses it.
     */
    public String pluginPath;
    /**
     * Replaced by every doLoadPlugin call; stays null until the first load.
     */
    public Plugin plugin;
    /**
     * Stays null if initSdkFunction failed.
     */
    public ISdkFullFunction sdkFunction;
    public IPluginReport pluginReport;

    public static PluginManager instance;

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from each constructing one.
     */
    public static PluginManager getInstance() {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }

        return instance;
    }

    public void setPluginReport(IPluginReport pluginReport) {
        this.pluginReport = pluginReport;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    /**
     * Returns "" for a null handler, otherwise whatever the handler produces.
     */
    public String networkPlugin(IPluginHandler pluginHandler) {
        if (pluginHandler == null) {
            return "";
        } else {
            return pluginHandler.handlePlugin();
        }
    }

    /**
     * preloadPlugin reads this value on the next load to verify the file found in plugin_d.
     */
    public void savePluginMD5(String md5) {
        Logger.d(TAG, "插件下载与缓存，保存插件 MD5： " + md5);
        SpUtils.put(application, "KEY_PLUGIN_APK_MD5", md5);
    }

    /**
     * Runs before every load via loadPluginTimed, so a downloaded plugin and its MD5 are used at
     * most once, whether verification passed or not.
     */
    public void cleanDownPlugin() {
        // 清掉下载下来的 plugin_d 目录和保存的插件 apk 的 md5
        Logger.d(TAG, "插件加载预处理，删除 plugin_d 目录和 SP 中的插件 MD5 值");
        FileUtils.delete(new File(application.getFilesDir(), "plugin_d"));
        SpUtils.remove(application, "KEY_PLUGIN_APK_MD5");
    }

    /**
     * Order matters: ConfigManager must be initialised before preloadPlugin reads the APK name
     * prefix, and initSdkFunction needs the plugin that preloadPlugin loads.
     */
    public void loadPlugin(Application application) {
        Logger.d(TAG, "--loadPlugin--");
        this.application = application;
        ConfigManager.getInstance().init(application);
        preloadPlugin();
        initSdkFunction();
    }

    public final void preloadPlugin() {
        if (pluginReport != null) {
            pluginReport.preloadingStart();
        }

        // An empty result means plugin_d is missing, is not a directory, or is empty.
        pluginPath = findDownloadedPlugin();
        if (TextUtils.isEmpty(pluginPath)) {
            Logger.d(TAG, "插件加载预处理，plugin_d 中不存在插件");
            checkLoadedApk();

        } else {
            if (pluginReport != null) {
                pluginReport.downloadVerifyStart();
            }

            // Defaults to "", so a missing key is handled the same as an empty MD5.
            String md5 = SpUtils.get(application, "KEY_PLUGIN_APK_MD5", "");
            Logger.d(TAG, "插件加载预处理，插件apk的MD5：" + md5);

            if (TextUtils.isEmpty(md5)) {
                if (pluginReport != null) {
                    pluginReport.downloadVerifyFail("插件MD5为空");
                }

                checkLoadedApk();

            } else {
                // Only a downloaded file whose MD5 matches the saved value is copied over
                // plugin_loaded.apk.
                if (PluginInfoUtils.checkMd5(pluginPath, md5)) {
                    Logger.d(TAG, "插件加载预处理，下载的插件校验成功，开始覆盖现有插件");

                    // 校验通过，把插件文件从 plugin_d 文件夹下拷贝到 plugin 文件夹下，以便于后续的加载
                    try {
                        // Overwrites plugin_loaded.apk in place; failing to open the source throws
                        // into the catch below.
                        boolean isSuccess = FileUtils.copy(new FileInputStream(pluginPath), new File(getLoadedApkPath()));
                        // The second MD5 check on the destination catches a copy that returned
                        // success but wrote different bytes.
                        if (isSuccess && PluginInfoUtils.checkMd5(getLoadedApkPath(), md5)) {
                            Logger.d(TAG, "插件加载预处理，现有插件覆盖成功且 MD5 校验通过");
                            if (pluginReport != null) {
                                pluginReport.downloadVerifySuccess();
                            }

                            pluginPath = getLoadedApkPath();
                            loadPluginTimed();
                        } else {
                            Logger.d(TAG, "插件加载预处理，现有插件覆盖失败或 MD5 校验未通过");
                            if (pluginReport != null) {
                                pluginReport.downloadVerifyFail("插件覆盖失败或覆盖成功但MD5校验未通过，从assets中复制插件apk");
                            }

                            // Goes straight to assets rather than checkLoadedApk, since
                            // plugin_loaded.apk may already have been partly overwritten.
                            reloadFromAssets();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.e(TAG, "插件加载预处理，现有插件覆盖失败：" + e.getMessage());
                        if (pluginReport != null) {
                            pluginReport.downloadVerifyFail("插件覆盖异常，从assets中复制插件apk，异常信息：" + e.getMessage());
                        }

                        reloadFromAssets();
                    }

                } else {
                    Logger.e(TAG, "插件加载预处理，下载的插件校验失败，尝试加载 plugin_loaded.apk");
                    if (pluginReport != null) {
                        pluginReport.downloadVerifyFail("MD5不匹配，MD5=" + md5 + "，插件路径=" + pluginPath);
                    }

                    // The unverified download is not used here, and loadPluginTimed deletes it
                    // along with the saved MD5.
                    checkLoadedApk();
                }
            }
        }
    }

    /**
     * Cleans plugin_d first so every path through preloadPlugin discards the download; the timing
     * covers only doLoadPlugin.
     */
    public final void loadPluginTimed() {
        cleanDownPlugin();
        long start = System.currentTimeMillis();
        doLoadPlugin(pluginPath);
        Logger.i("插件加载耗时：" + (System.currentTimeMillis() - start) + "ms");
    }

    /**
     * Keeps the installed copy unless assets hold a newer one. Example: installed 5, assets 7
     * gives 5 < 7, so assets are copied; installed 7 or 9 is kept. getAssetsPluginVersion returns
     * 0 when nothing matches, so an installed copy with version 0 or more is then kept.
     */
    public final void checkLoadedApk() {
        if (hasLoadedApk()) {
            int assetsVersionCode = getAssetsPluginVersion();
            String loadedApkPath = getLoadedApkPath();
            int loadedApkVersionCode = PluginInfoUtils.getVersionCode(application, loadedApkPath);
            Logger.d(TAG, "插件加载预处理, 存在 plugin_loaded.apk, 版本号:" + loadedApkVersionCode + ", assets 中插件的版本号:" + assetsVersionCode);

            if (loadedApkVersionCode < assetsVersionCode) {
                reloadFromAssets();
            } else {
                if (pluginReport != null) {
                    pluginReport.loadPluginLoadedApk();
                }

                pluginPath = loadedApkPath;
                loadPluginTimed();
            }
        } else {
            reloadFromAssets();
        }
    }

    /**
     * 从 assets 中重新复制插件到私有目录的 plugin_loaded.apk，然后加载
     */
    public final void reloadFromAssets() {
        if (pluginReport != null) {
            pluginReport.copyAssetsApk();
        }

        // copyPluginFromAssets always returns the plugin_loaded.apk path, so this load reads the
        // freshly overwritten copy.
        pluginPath = copyPluginFromAssets(application, ConfigManager.getInstance().getPluginApkNamePrefix());
        loadPluginTimed();
    }

    /**
     * Takes the first listed name; File.list gives no ordering guarantee, so when plugin_d holds
     * several entries, which one is chosen is unspecified.
     */
    public final String findDownloadedPlugin() {
        File downDir = new File(application.getFilesDir(), "plugin_d");
        Logger.d(TAG, "插件加载预处理，plugin_d 的路径：" + downDir.getAbsolutePath());
        if (!downDir.exists()) {
            Logger.e(TAG, "插件加载预处理，不存在 plugin_d 文件夹");
            return "";
        }

        if (!downDir.isDirectory()) {
            Logger.e(TAG, "插件加载预处理，plugin_d 不是文件夹");
            return "";
        }

        String[] names = downDir.list();
        if (names != null && names.length >= 1) {
            String downPluginPath = downDir.getAbsolutePath() + File.separator + names[0];
            Logger.d(TAG, "插件加载预处理，plugin_d 中存在插件，路径：" + downPluginPath);
            return downPluginPath;
        }

        Logger.e(TAG, "插件加载预处理，plugin_d 文件夹为空");
        return "";
    }

    /**
     * Only checks that an entry named plugin_loaded.apk exists, not that it is a readable or valid
     * APK.
     */
    public final boolean hasLoadedApk() {
        File privatePluginDir = new File(application.getDir("plugin", Context.MODE_PRIVATE).getAbsolutePath());
        Logger.d(TAG, "插件加载预处理，私有目录中 plugin 的绝对路径：" + privatePluginDir.getAbsolutePath());

        if (!privatePluginDir.exists()) {
            Logger.d(TAG, "插件加载预处理，私有目录中 plugin 文件夹不存在，不存在 plugin_loaded.apk");
            return false;
        }

        if (!privatePluginDir.isDirectory()) {
            Logger.d(TAG, "插件加载预处理，私有目录中 plugin 不是文件夹，不存在 plugin_loaded.apk");
            return false;
        }

        String[] names = privatePluginDir.list();
        if (names != null && names.length >= 1) {
            for (String name : names) {
                if ("plugin_loaded.apk".equals(name)) {
                    Logger.d(TAG, "插件加载预处理，plugin 中存在 plugin_loaded.apk");
                    return true;
                }
            }

            Logger.e(TAG, "插件加载预处理，plugin 中不存在 plugin_loaded.apk");
            return false;
        }

        Logger.e(TAG, "插件加载预处理，plugin 文件夹为空，不存在 plugin_loaded.apk");
        return false;
    }

    /**
     * 获取私有目录中 plugin_loaded.apk 的路径
     */
    public final String getLoadedApkPath() {
        // Returns the path whether or not the file exists; it serves both as the copy destination
        // and as the path to load.
        File privatePluginDir = new File(application.getDir("plugin", Context.MODE_PRIVATE).getAbsolutePath());
        Logger.d(TAG, "插件加载预处理，私有目录中的 plugin 的路径：" + privatePluginDir.getAbsolutePath());
        if (!privatePluginDir.exists()) {
            Logger.d(TAG, "插件加载预处理，创建私有目录中的 plugin");
            privatePluginDir.mkdirs();
        }

        String loadedApkPath = privatePluginDir.getAbsolutePath() + File.separator + "plugin_loaded.apk";
        Logger.d(TAG, "插件加载预处理，私有目录中 plugin_loaded.apk 的路径：" + loadedApkPath);
        return loadedApkPath;
    }

    /**
     * Reads the version from the first assets name with the prefix and ending ".apk". Example with
     * prefix "p": "p_12_.apk" leaves "_12_.apk", which splits into "", "12", ".apk", so parts[1]
     * gives 12. A non-numeric part makes parseInt throw, the catch runs, and the result is 0; a
     * negative value is clamped to 0.
     */
    public final int getAssetsPluginVersion() {
        final String pluginNamePrefix = ConfigManager.getInstance().getPluginApkNamePrefix();
        Logger.d(TAG, "插件加载预处理，获取 assets 中插件的版本号，插件名前缀：" + pluginNamePrefix);
        int version = 0;
        try {
            AssetManager am = application.getAssets();
            String[] names = am.list("");
            for (String name : names) {
                Logger.d(TAG, "插件加载预处理，获取 assets 中插件的版本号，遍历 assets 目录，文件名：" + name);
                if (name.startsWith(pluginNamePrefix) && name.endsWith(".apk")) {
                    // 插件的格式为 前缀_(versionCode)_.apk
                    String tempStr = name.substring(pluginNamePrefix.length());
                    String[] parts = tempStr.split("_");
                    if (parts.length > 1) {
                        version = Integer.parseInt(parts[1]);
                    }

                    return version >= 0 ? version : 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public final void initSdkFunction() {
        try {
            final String sdkApiClassName = ConfigManager.getInstance().getSdkApiClassName();
            // Loads the configured class through the plugin's class loader and calls its static
            // getInstance. A null plugin or any reflection failure is caught, leaving sdkFunction
            // unchanged.
            Method method = getInstance().getPlugin().getClassLoader().loadClass(sdkApiClassName).getMethod("getInstance");
            sdkFunction = (ISdkFullFunction) method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, e.toString());
        }
    }

    public ISdkFullFunction getSdkFunctionInstance() {
        return sdkFunction;
    }

    public final void doLoadPlugin(String pluginPath) {
        Logger.d(TAG, "真正开始插件加载，插件绝对路径：" + pluginPath);

        if (pluginReport != null) {
            pluginReport.pluginLoadStart();
        }

        // A new Plugin on every call, so metadata from an earlier load never carries over.
        plugin = new Plugin();
        plugin.setPath(pluginPath);

        File pluginFile = new File(pluginPath);
        // Version and hash are read only when the file exists; the class loader is still built
        // when it does not.
        if (pluginFile.exists()) {
            plugin.setVersionCode(PluginInfoUtils.getVersionCode(application, pluginPath));
            plugin.setVersionName(PluginInfoUtils.getVersionName(application, pluginPath));
            plugin.setHash(PluginInfoUtils.getHash(pluginFile));
        }

        // Native libraries are released into a lib folder beside the APK; the result is only
        // logged, and loading continues even if releasing fails.
        File soDir = new File(pluginFile.getParent(), "lib");
        String soDirPath = soDir.getAbsolutePath();

        boolean releaseSoFileResult = SoReleaser.releaseSoFiles(application, pluginFile, soDirPath);
        Logger.d(TAG, "releaseSoFileResult " + releaseSoFileResult);

        // Private directory handed to the class loader as the dex output location.
        File dexOutFile = application.getDir("plugin_opti", Context.MODE_PRIVATE);
        // ISdkFullFunction, the type initSdkFunction casts the plugin's object to, sits in one of
        // these packages; the list goes to PluginClassLoader together with the host's class
        // loader.
        String[] packageNameList = {
                "com.sq.mobile.standard.component",
                "com.sq.mobile.standard.function",
                "com.sq.mobile.standard.listener",
                "com.bun.supplier",
        };

        PluginClassLoader pluginClassLoader = new PluginClassLoader(
                pluginPath,
                dexOutFile.getAbsolutePath(),
                soDirPath,
                application.getClassLoader(),
                packageNameList
        );

        // Set before resource setup, so if that throws, plugin still has a class loader and
        // initSdkFunction can still try it.
        plugin.setClassLoader(pluginClassLoader);

        try {
            AssetResources assetResources = new AssetResources(application, pluginPath);
            MixResources mixResources = new MixResources(assetResources.getResources(), application, pluginPath);
            plugin.setResources(mixResources);

            // App info is parsed and bound only when AssetResources produced a cookie.
            if (assetResources.getCookie() != null) {
                AppInfo appInfo = AppInfoHelper.parse(application, assetResources.getCookie());
                AppInfoHelper.bind(application, pluginClassLoader, appInfo);
            }

            if (pluginReport != null) {
                pluginReport.pluginLoadSuccess();
            }

        } catch (Exception e) {
            e.printStackTrace();

            if (pluginReport != null) {
                pluginReport.pluginLoadFail(e.getMessage());
            }
        }
    }

    /**
     * 把插件从 assets 拷贝到私有目录下的 plugin/plugin_loaded.apk
     *
     * @param pluginNamePrefix 插件文件名前缀
     * @return 插件的路径
     */
    public final String copyPluginFromAssets(Context context, String pluginNamePrefix) {
        Logger.d(TAG, "插件加载预处理，从 assets 中复制插件，pluginNamePrefix：" + pluginNamePrefix);
        // Stays null when no asset name matches or listing throws; it is still passed to
        // FileUtils.copy, whose result is ignored here.
        InputStream pluginIs = null;
        try {
            AssetManager assetManager = context.getAssets();
            String rootDir = "";
            String[] names = assetManager.list(rootDir);
            for (String name : names) {
                // Uses the same prefix-and-.apk rule as getAssetsPluginVersion, so both read the
                // first matching name in the listing.
                if (name.startsWith(pluginNamePrefix) && name.endsWith(".apk")) {
                    Logger.d(TAG, "插件加载预处理，从 assets 中复制插件，文件名：" + name);
                    pluginIs = assetManager.open(name);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String loadedApkPath = getLoadedApkPath();
        FileUtils.copy(pluginIs, new File(loadedApkPath));

        Logger.d(TAG, "插件加载预处理，从 assets 中复制插件完毕, 插件路径：" + loadedApkPath);

        // Returned regardless of whether the copy succeeded; the caller then loads whatever is at
        // this path.
        return loadedApkPath;
    }
}
