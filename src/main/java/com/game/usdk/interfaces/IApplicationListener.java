package com.game.usdk.interfaces;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application的生命周期回调接口
 */
public interface IApplicationListener {

    void onProxyAttachBaseContext(Context base);

    void onProxyCreate();

    void onProxyTerminate();

    void onProxyConfigurationChanged(Configuration newConfig);

    default void insertApplication(Application application) {
    }

    default void onProxyCreateBefore() {
    }

    default void onProxyCreateAfter() {
    }

    default void onProxyLowMemory() {
    }

    default void onProxyTrimMemory(int level) {
    }

    /**
     * Application的生命周期回调接口的默认空实现
     */
    public static void defaultInsertApplication(IApplicationListener listener, Application application) {

    }

    public static void defaultOnProxyCreateBefore(IApplicationListener listener) {

    }

    public static void defaultOnProxyCreateAfter(IApplicationListener listener) {

    }

    public static void defaultOnProxyLowMemory(IApplicationListener listener) {

    }

    public static void defaultOnProxyTrimMemory(IApplicationListener listener, int level) {

    }
}
