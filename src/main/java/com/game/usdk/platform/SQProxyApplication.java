/*
 * Acts as the host Application proxy. It loads a plugin through PluginManager, creates the
 * plugin's own Application class from it, and relays application lifecycle callbacks to that
 * instance. Everything depends on onProxyAttachBaseContext running first: it installs the report
 * hooks, loads the plugin, then creates pluginApplication from the class name in ConfigManager
 * using the plugin's class loader. The later proxy callbacks call the base Application method and
 * then the plugin's matching method, skipping the plugin whenever it failed to load. Each plugin
 * loading stage is posted through EventManager as a numbered event.
 */
package com.game.usdk.platform;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.game.usdk.GameUSDKApplicationProxy;
import com.game.usdk.interfaces.IApplicationListener;
import com.game.usdk.manager.EventManager;
import com.sq.mobile.standard.component.IApplicationInterface;
import com.sq.plugin.core.config.ConfigManager;
import com.sq.plugin.core.plugin.IPluginReport;
import com.sq.plugin.core.plugin.PluginManager;

import java.util.HashMap;

/**
 *  37平台sdk
 *
 */
public class SQProxyApplication extends Application implements IApplicationListener {
    private static final String TAG = "SQProxyApplication";

    /**
     * Stays null until attachBaseContext succeeds, and remains null if loading or instantiating
     * the plugin class throws.
     */
    private IApplicationInterface pluginApplication;

    /**
     * 程序的context被创建后(即attach到父context时)创建
     */
    @Override
    public void onProxyAttachBaseContext(Context base) {
        super.attachBaseContext(base);

        // The report hooks are installed before loadPlugin so that each loading stage can post its
        // event.
        initPluginReport();

        // 启动插件
        PluginManager.getInstance().loadPlugin(this);

        // 加载插件
        try {
            Log.i(TAG, "attachBaseContext(), 准备实例化插件Application");

            // The named class needs a public no-arg constructor and must implement
            // IApplicationInterface. Any failure, including a failed cast, is caught and logged,
            // and pluginApplication stays null.
            pluginApplication = (IApplicationInterface) PluginManager.getInstance().getPlugin().getClassLoader()
                    .loadClass(ConfigManager.getInstance().getApplicationName()).newInstance();
            // The plugin receives this proxy as its application before its own attachBaseContext
            // runs.
            pluginApplication.insertApplication(this);
            pluginApplication.attachBaseContext(base);

            Log.i(TAG, "attachBaseContext(), 插件Application实例化完成, pluginApplication=" + pluginApplication);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "attachBaseContext(), 插件Application实例化失败, e=" + e.getMessage());
        }
    }

    /**
     * Stages map to event codes 6200 through 6208 in declaration order. The two failure stages
     * also attach their message under the key "message".
     */
    private void initPluginReport() {
        PluginManager.getInstance().setPluginReport(new IPluginReport() {
            @Override
            public void preloadingStart() {
                EventManager.postEvent(6200,null);
            }

            @Override
            public void downloadVerifyStart() {
                EventManager.postEvent(6201,null);
            }

            @Override
            public void downloadVerifySuccess() {
                EventManager.postEvent(6202,null);
            }

            @Override
            public void downloadVerifyFail(String msg) {
                HashMap<String, String> params = new HashMap<>();
                params.put("message",msg);
                EventManager.postEvent(6203,params);

            }

            @Override
            public void loadPluginLoadedApk() {
                EventManager.postEvent(6204,null);

            }

            @Override
            public void copyAssetsApk() {
                EventManager.postEvent(6205,null);

            }

            @Override
            public void pluginLoadStart() {
                EventManager.postEvent(6206,null);

            }

            @Override
            public void pluginLoadSuccess() {
                EventManager.postEvent(6207,null);

            }

            @Override
            public void pluginLoadFail(String msg) {
                HashMap<String, String> params = new HashMap<>();
                params.put("message",msg);
                EventManager.postEvent(6208,params);

            }
        });
    }


    public void onProxyCreateBefore() {
    }

    /**
     * 程序创建的时候执行
     */
    @Override
    public void onProxyCreate() {
        // The order is plugin onCreateBefore, base onCreate, swapping in the application held by
        // GameUSDKApplicationProxy, then the plugin's onCreate and onCreateAfter.
        if (pluginApplication != null) {
            pluginApplication.onCreateBefore();
        }
        super.onCreate();

        try {
            // Replaces the proxy given at attach time with GameUSDKApplicationProxy's application.
            // Any exception is caught and printed, and creation continues.
            pluginApplication.insertApplication(GameUSDKApplicationProxy.getInstance().getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate();
        if (pluginApplication != null) {
            pluginApplication.onCreate();
        }
        if (pluginApplication != null) {
            pluginApplication.onCreateAfter();
        }
    }

    public void onProxyCreateAfter() {
    }

    public void onProxyLowMemory() {
    }

    /**
     * 程序终止的时候执行
     */
    @Override
    public void onProxyTerminate() {
        // The base onTerminate runs before the plugin's. Configuration and trim-memory events use
        // the same base-then-plugin order.
        super.onTerminate();
        if (pluginApplication != null) {
            pluginApplication.onTerminate();
        }
    }

    /**
     * 当配置文件发生改变的情况下执行
     */
    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (pluginApplication != null) {
            pluginApplication.onConfigurationChanged(newConfig);
        }
    }

    /**
     * 当内存清理的时候执行
     */
    public void onProxyTrimMemory(int level) {
        super.onTrimMemory(level);
        if (pluginApplication != null) {
            // The trim level is passed to the plugin unchanged.
            pluginApplication.onTrimMemory(level);
        }
    }
}
