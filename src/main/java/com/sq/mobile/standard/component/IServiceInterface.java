/*
 * Interface for a plugin Service hosted by ProxyService. insertContext supplies the host Context,
 * then the platform Service callbacks are passed on, with Before and After variants for destroy
 * and rebind.
 */
package com.sq.mobile.standard.component;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * 用于调用插件实现类中Service对应的生命周期方法
 */
public interface IServiceInterface {

    //Service设计方案:
    //使用一个统一的ProxyService代理插件中所有的Service

    //Service的key，存在intent中
    String SERVICE_KEY = "service";

    /**
     * ComponentHelper recognises classes that implement this interface and redirects their intents
     * to ProxyService, with the class name under SERVICE_KEY.
     */
    void insertContext(Context context);

    void onCreate();

    void onDestroy();
    void onDestroyBefore();
    void onDestroyAfter();

    void onConfigurationChanged(Configuration newConfig);

    void onLowMemory();

    void onTrimMemory(int level);

    @SuppressWarnings("deprecation")
    void onStart(Intent intent, int startId);

    int onStartCommand(Intent intent, int flags, int startId);

    IBinder onBind(Intent intent);

    void onRebind(Intent intent);
    void onRebindBefore(Intent intent);
    void onRebindAfter(Intent intent);

    boolean onUnbind(Intent intent);

    void onTaskRemoved(Intent rootIntent);

    void dump(FileDescriptor fd, PrintWriter writer, String[] args);
}
