/*
 * Lets proxy components stand in for plugin classes. It redirects launch intents whose target
 * implements IActivityInterface or IServiceInterface to a proxy Activity or to ProxyService, and
 * stores the original class name under ACTIVITY_KEY or SERVICE_KEY. For Activities, the proxy is
 * chosen by screen orientation, taken from the intent or else from the launching Activity. It also
 * hands out the loaded plugin's class loader, Resources and AssetManager, falling back to the
 * host's own. getClassLoader records the loader it is given, and getPluginClassLoader falls back
 * to that recorded loader.
 */
package com.sq.plugin.core.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;

import com.sq.mobile.standard.component.IActivityConstant;
import com.sq.mobile.standard.component.IActivityInterface;
import com.sq.mobile.standard.component.IServiceInterface;
import com.sq.plugin.core.plugin.PluginManager;

import sdk.base.common.util.log.Logger;

/**
 * 代理组件和插件之间的辅助类
 */
public class ComponentHelper {

    /**
     * Lazily created singleton; the field is public and can be assigned from outside getInstance.
     */
    public static ComponentHelper instance;

    public ClassLoader classLoader;

    /**
     * Double-checked locking on the class object; the first caller creates the instance.
     */
    public static ComponentHelper getInstance() {
        if (instance == null) {
            synchronized (ComponentHelper.class) {
                if (instance == null) {
                    instance = new ComponentHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 被ProxyApplication的startActivity()方法调用，来预处理将要开启的插件activity
     */
    public void beforeStartActivity(Context context, Intent intent) {
        // An intent without an explicit component can't be matched to a class, so it passes
        // through unchanged.
        if (intent == null || intent.getComponent() == null) {
            return;
        }
        try {
            String className = intent.getComponent().getClassName();
            //如果是插件Activity，则把className传入proxy作为启动的
            if (IActivityInterface.class.isAssignableFrom(getPluginClassLoader().loadClass(className))) {
                // Only plugin Activities reach this line. A class the loader can't find throws, is
                // caught below, and leaves the intent as it was.
                intent.putExtra(IActivityConstant.ACTIVITY_KEY, className);
                // The sentinel tells an intent that set no orientation apart from one that set an
                // explicit orientation.
                int orientation = intent.getIntExtra(IActivityConstant.ORIENTATION_KEY, IActivityConstant.ORIENTATION_VALUE_INTENT_NOT_SET);
                Logger.d("准备打开Activity，className=" + className + "，orientation=" + orientation + "，context=" + context);
                if (orientation == IActivityConstant.ORIENTATION_VALUE_INTENT_NOT_SET) {
                    //把当前主界面的方向取出来
                    try {
                        // Falls back to the launcher's requested orientation. A context that is
                        // not an Activity, such as the application ProxyApplication passes in,
                        // throws ClassCastException here and yields
                        // SCREEN_ORIENTATION_UNSPECIFIED.
                        orientation = ((Activity) context).getRequestedOrientation();
                    } catch (Exception e) {
                        e.printStackTrace();
                        orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                    }
                    Logger.d("准备打开Activity，最终的orientation=" + orientation);
                }
                //Android 8.0上不固定横竖屏
                boolean isTestFixOrientation = Build.VERSION.SDK_INT != Build.VERSION_CODES.O;
                //判断方向，并设置运行的proxy类
                if (isTestFixOrientation && (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE)) {
                    // On API 26 (Android 8.0) both fixed-orientation branches are skipped. For
                    // example, SENSOR_LANDSCAPE selects ProxyLandscapeActivity on API 28 but
                    // ProxyUnspecifiedActivity on API 26.
                    intent.setClass(context, ProxyLandscapeActivity.class);
                } else if (isTestFixOrientation && (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT)) {
                    intent.setClass(context, ProxyPortraitActivity.class);
                } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
                    // BEHIND is checked on every API level, including 26.
                    intent.setClass(context, ProxyBehindActivity.class);
                } else {
                    // Everything else, including UNSPECIFIED and any fixed orientation on API 26,
                    // ends up in ProxyUnspecifiedActivity.
                    intent.setClass(context, ProxyUnspecifiedActivity.class);
                }
            }
        } catch (Exception exception) {
            // Failures are only printed; the caller still starts the intent in whatever state it
            // has reached.
            exception.printStackTrace();
        }
    }

    /**
     * 被ProxyApplication中的startService()方法调用
     */
    public void beforeHandleService(Context context, Intent intent) {
        if (intent == null || intent.getComponent() == null) {
            return;
        }
        try {
            String className = intent.getComponent().getClassName();
            //如果是插件Service，则把className传入proxy作为启动的
            if (IServiceInterface.class.isAssignableFrom(getPluginClassLoader().loadClass(className))) {
                // Same scheme as for Activities but with a single proxy: the plugin class name
                // goes under SERVICE_KEY and the intent is retargeted to ProxyService.
                intent.putExtra(IServiceInterface.SERVICE_KEY, className);
                intent.setClass(context, ProxyService.class);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Records oldClassLoader as the fallback, then prefers the loaded plugin's class loader. With
     * no plugin, or no plugin loader, it returns oldClassLoader.
     */
    public ClassLoader getClassLoader(ClassLoader oldClassLoader) {
        classLoader = oldClassLoader;
        return PluginManager.getInstance().getPlugin() != null && PluginManager.getInstance().getPlugin().getClassLoader() != null ? PluginManager.getInstance().getPlugin().getClassLoader() : oldClassLoader;
    }

    /**
     * Reuses the recorded fallback, so until getClassLoader has been called, a missing plugin
     * loader makes this return null.
     */
    public final ClassLoader getPluginClassLoader() {
        return getClassLoader(classLoader);
    }

    public Resources getResources(Resources oldResources) {
        return PluginManager.getInstance().getPlugin() != null && PluginManager.getInstance().getPlugin().getResources() != null ? PluginManager.getInstance().getPlugin().getResources() : oldResources;
    }

    /**
     * Like getResources above: returns the AssetManager of the plugin Resources when each link in
     * that chain is non-null, otherwise oldAssetManager.
     */
    public AssetManager getAssets(AssetManager oldAssetManager) {
        return PluginManager.getInstance().getPlugin() != null && PluginManager.getInstance().getPlugin().getResources() != null && PluginManager.getInstance().getPlugin().getResources().getAssets() != null ? PluginManager.getInstance().getPlugin().getResources().getAssets() : oldAssetManager;
    }
}
