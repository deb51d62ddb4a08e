/*
 * Hosts the plugin inside the process Application. In attachBaseContext it loads the plugin
 * through PluginManager, creates the configured plugin Application class from the plugin's class
 * loader, and then passes each lifecycle callback on to it. Class loader, Resources and
 * AssetManager lookups go through ComponentHelper, so the plugin's versions are used when present.
 * Activity and service launches go to ComponentHelper first, so intents aimed at plugin classes
 * are rewritten to proxies before the platform sees them.
 */
package com.sq.plugin.core.component;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.sq.mobile.standard.component.IApplicationInterface;
import com.sq.plugin.core.config.ConfigManager;
import com.sq.plugin.core.plugin.PluginManager;

import sdk.base.common.util.log.Logger;

/**
 * 用于加载插件的代理Application，并把生命周期转发给插件Application
 */
public class ProxyApplication extends Application {
    public static final String TAG = "ProxyApplication";

    /**
     * Stays null when loading or creating the plugin Application fails; each forwarding method
     * checks for null, so the host keeps running without it.
     */
    public IApplicationInterface pluginApplication;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Logger.logDebug(TAG, "attachBaseContext(), 准备加载插件, base=" + base);
        // Must come before the plugin Application is created, because the plugin class loader
        // comes from the loaded plugin.
        PluginManager.getInstance().loadPlugin(this);
        try {
            Logger.logDebug(TAG, "attachBaseContext(), 准备实例化插件Application");
            // The class name comes from ConfigManager. newInstance needs a no-argument
            // constructor, and a class that doesn't implement IApplicationInterface fails the
            // cast.
            pluginApplication = (IApplicationInterface) PluginManager.getInstance().getPlugin().getClassLoader().loadClass(ConfigManager.getInstance().getApplicationName()).newInstance();
            // insertApplication runs before attachBaseContext, as IApplicationInterface states, so
            // the plugin holds its host Application first.
            pluginApplication.insertApplication(this);
            pluginApplication.attachBaseContext(base);
            Logger.logDebug(TAG, "attachBaseContext(), 插件Application实例化完成, pluginApplication=" + pluginApplication);
        } catch (Exception e) {
            // Any failure, including having no loaded plugin, lands here and leaves
            // pluginApplication null.
            e.printStackTrace();
            Logger.logError(TAG, "attachBaseContext(), 插件Application实例化失败, e=" + e.getMessage());
        }
    }

    @Override
    public void onCreate() {
        Logger.logDebug(TAG, "onCreate()");
        if (pluginApplication != null) {
            // onCreateBefore runs before the platform's Application.onCreate; onCreate and
            // onCreateAfter run after it.
            pluginApplication.onCreateBefore();
        }
        super.onCreate();
        if (pluginApplication != null) {
            pluginApplication.onCreate();
        }
        if (pluginApplication != null) {
            pluginApplication.onCreateAfter();
        }
    }

    @Override
    public void onTerminate() {
        Logger.logDebug(TAG, "onTerminate()");
        // The remaining callbacks run the platform step first, then pass the call on.
        super.onTerminate();
        if (pluginApplication != null) {
            pluginApplication.onTerminate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.logDebug(TAG, "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
        if (pluginApplication != null) {
            pluginApplication.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        Logger.logDebug(TAG, "onLowMemory()");
        super.onLowMemory();
        if (pluginApplication != null) {
            pluginApplication.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        Logger.logDebug(TAG, "onTrimMemory(), level=" + level);
        super.onTrimMemory(level);
        if (pluginApplication != null) {
            pluginApplication.onTrimMemory(level);
        }
    }

    @Override
    public ClassLoader getClassLoader() {
        // Passing super's loader also records it in ComponentHelper as the fallback that
        // getPluginClassLoader uses.
        return ComponentHelper.getInstance().getClassLoader(super.getClassLoader());
    }

    @Override
    public Resources getResources() {
        return ComponentHelper.getInstance().getResources(super.getResources());
    }

    @Override
    public AssetManager getAssets() {
        return ComponentHelper.getInstance().getAssets(super.getAssets());
    }

    @Override
    public void startActivity(Intent intent) {
        //代理层的操作
        //判断当前要启动的Activity是不是在插件中
        ComponentHelper.getInstance().beforeStartActivity(this, intent);
        // By this point the intent may target a proxy Activity that carries the original class
        // name.
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        //代理层的操作
        //判断当前要启动的Activity是不是在插件中
        ComponentHelper.getInstance().beforeStartActivity(this, intent);
        super.startActivity(intent, options);
    }

    @Override
    public ComponentName startService(Intent service) {
        // Intents for plugin services are retargeted to ProxyService before the platform resolves
        // them.
        ComponentHelper.getInstance().beforeHandleService(this, service);
        return super.startService(service);
    }

    @Override
    public ComponentName startForegroundService(Intent service) {
        ComponentHelper.getInstance().beforeHandleService(this, service);
        return super.startForegroundService(service);
    }
}
