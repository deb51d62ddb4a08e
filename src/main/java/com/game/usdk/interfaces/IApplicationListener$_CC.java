package com.game.usdk.interfaces;

import android.app.Application;

/**
 * Application的生命周期回调接口的默认空实现
 */
public final class IApplicationListener$_CC {

    public static void $default$insertApplication(IApplicationListener listener, Application application) {

    }

    public static void $default$onProxyCreateBefore(IApplicationListener listener) {

    }

    public static void $default$onProxyCreateAfter(IApplicationListener listener) {

    }

    public static void $default$onProxyLowMemory(IApplicationListener listener) {

    }

    public static void $default$onProxyTrimMemory(IApplicationListener listener, int level) {

    }

}
