/*
 * Interface for the plugin Application that ProxyApplication creates and passes its own lifecycle
 * callbacks to.
 */
package com.sq.mobile.standard.component;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 用于调用插件实现类中Application对应的生命周期方法
 */
public interface IApplicationInterface {

    /**
     * 插件Application实例化后立即调用，给插件Application的宿主Application赋值
     */
    void insertApplication(Application application);

    /**
     * Called right after insertApplication, with the proxy's base context.
     */
    void attachBaseContext(Context base);

    void onCreateBefore();

    void onCreate();

    void onCreateAfter();

    void onTerminate();

    void onConfigurationChanged(Configuration newConfig);

    void onLowMemory();

    void onTrimMemory(int level);
}
