/*
 * A host-side Android Service that stands in for plugin services. Each incoming intent carries a
 * plugin service's class name in its "service" extra. The first time a name is seen, initService
 * loads an IServiceInterface instance through the plugin class loader, gives it this service as
 * context, calls onCreate and caches it in the services map under that name. Callbacks that carry
 * an intent go only to the cached instance named in that intent, while configuration, memory, dump
 * and destroy callbacks go to every cached instance. Outgoing activity and service calls, and the
 * class loader, resources and assets, all pass through ComponentHelper first.
 */
package com.sq.plugin.core.component;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.sq.mobile.standard.component.IServiceInterface;

import plugin.support.core.util.log.Logger;
import plugin.loader.PluginClassLoader;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class ProxyService extends Service {

    public final String logTag = ProxyService.class.getSimpleName();

    /**
     * 插件 Service
     */
    public Map<String, IServiceInterface> services = new HashMap<>();

    /**
     * 插件已加载时返回 PluginClassLoader，否则返回宿主的 ClassLoader
     */
    @Override
    public ClassLoader getClassLoader() {
        // initService casts this result to PluginClassLoader, so plugin services can only be
        // loaded when ComponentHelper returns a plugin loader here.
        return ComponentHelper.getInstance().getClassLoader(super.getClassLoader());
    }

    @Override
    public Resources getResources() {
        // The host's own resources and assets are handed to ComponentHelper, which decides what to
        // return.
        return ComponentHelper.getInstance().getResources(super.getResources());
    }

    @Override
    public AssetManager getAssets() {
        return ComponentHelper.getInstance().getAssets(super.getAssets());
    }

    @Override
    public void startActivity(Intent intent) {
        // Every start, stop and bind override keeps this order: ComponentHelper sees the intent
        // first, then the superclass sends it to the system.
        ComponentHelper.getInstance().beforeStartActivity(this, intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        ComponentHelper.getInstance().beforeStartActivity(this, intent);
        super.startActivity(intent, options);
    }

    @Override
    public ComponentName startService(Intent service) {
        ComponentHelper.getInstance().beforeHandleService(this, service);
        return super.startService(service);
    }

    @Override
    public ComponentName startForegroundService(Intent service) {
        ComponentHelper.getInstance().beforeHandleService(this, service);
        return super.startForegroundService(service);
    }

    @Override
    public boolean stopService(Intent name) {
        ComponentHelper.getInstance().beforeHandleService(this, name);
        return super.stopService(name);
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        ComponentHelper.getInstance().beforeHandleService(this, service);
        return super.bindService(service, conn, flags);
    }

    @Override
    public boolean bindService(Intent service, int flags, Executor executor, ServiceConnection conn) {
        ComponentHelper.getInstance().beforeHandleService(this, service);
        return super.bindService(service, flags, executor, conn);
    }

    @Deprecated
    @Override
    public void onStart(Intent intent, int startId) {
        try {
            // A start is what triggers loading and onCreate, through initService, and an empty
            // name means the intent names no plugin service.
            String serviceName = initService(intent);
            if (TextUtils.isEmpty(serviceName)) {
                Logger.warn(logTag, "intent 中没有插件 Service 的信息");
                super.onStart(intent, startId);
                return;
            }
            // A non-empty name means initService has already cached an instance, so this lookup
            // finds it.
            services.get(serviceName).onStart(intent, startId);
        } catch (Exception e) {
            // Any failure, including a failed class load or cast inside initService, falls back to
            // the base onStart so the system callback still completes.
            e.printStackTrace();
            Logger.warn(logTag, "插件 Service 的 onStart() 调用异常，e=" + e.getMessage());
            super.onStart(intent, startId);
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            String serviceName = initService(intent);
            if (TextUtils.isEmpty(serviceName)) {
                Logger.warn(logTag, "intent 中没有插件 Service 的信息");
                return super.onStartCommand(intent, flags, startId);
            }
            // The plugin's return value goes straight back to the system, so the plugin decides
            // the restart mode, such as START_STICKY.
            return services.get(serviceName).onStartCommand(intent, flags, startId);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn(logTag, "插件 Service 的 onStartCommand() 调用异常，e=" + e.getMessage());
            return super.onStartCommand(intent, flags, startId);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        try {
            String serviceName = initService(intent);
            if (TextUtils.isEmpty(serviceName)) {
                Logger.warn(logTag, "intent 中没有插件 Service 的信息");
                // With no plugin name the client gets a null binder and so receives no interface.
                return null;
            }
            return services.get(serviceName).onBind(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn(logTag, "插件 Service 的 onBind() 调用异常，e=" + e.getMessage());
            return null;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unlike start and bind, unbind only looks up an instance and never creates one, and an
        // empty name finds nothing and falls back to super.
        String name = getServiceName(intent);
        if (services.get(name) == null) {
            return super.onUnbind(intent);
        }
        return services.get(name).onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        // Order is onRebindBefore, then super.onRebind, then the plugin's onRebind, then
        // onRebindAfter, and each step is skipped if no instance is cached.
        String name = getServiceName(intent);
        if (services.get(name) != null) {
            services.get(name).onRebindBefore(intent);
        }
        super.onRebind(intent);
        if (services.get(name) != null) {
            services.get(name).onRebind(intent);
        }
        if (services.get(name) != null) {
            services.get(name).onRebindAfter(intent);
        }
    }

    @Override
    public void onDestroy() {
        // All instances get onDestroyBefore, then super.onDestroy runs, then all get onDestroy and
        // then onDestroyAfter. Clearing the map afterwards means a later start creates fresh
        // instances.
        for (IServiceInterface service : services.values()) {
            service.onDestroyBefore();
        }
        super.onDestroy();
        for (IServiceInterface service : services.values()) {
            service.onDestroy();
        }
        for (IServiceInterface service : services.values()) {
            service.onDestroyAfter();
        }
        services.clear();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // These system events are sent to every cached plugin service, whatever intent created it.
        super.onConfigurationChanged(newConfig);
        for (IServiceInterface service : services.values()) {
            service.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (IServiceInterface service : services.values()) {
            service.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        for (IServiceInterface service : services.values()) {
            service.onTrimMemory(level);
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Only a plugin service named in the task's root intent and already cached receives this.
        String name = getServiceName(rootIntent);
        if (services.get(name) != null) {
            services.get(name).onTaskRemoved(rootIntent);
        }
    }

    @Override
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        // Host state is dumped first, then each cached plugin writes to the same writer.
        super.dump(fd, writer, args);
        for (IServiceInterface service : services.values()) {
            service.dump(fd, writer, args);
        }
    }

    /**
     * 开始或绑定 Service 时，初始化 IService，并回调 onCreate() 方法。
     * 第一次加载时，调用 onCreate()
     *
     * @return 空串 或 插件 Service 的全类名
     */
    public final String initService(Intent intent) throws Exception {
        // service 的全类名
        final String serviceName = getServiceName(intent);
        Logger.info(logTag, "initService(), serviceName=" + serviceName);
        if (TextUtils.isEmpty(serviceName)) {
            return serviceName;
        }
        // The containsKey check means onCreate runs once per class name while this service lives,
        // and repeated starts with the same name reuse the cached instance.
        if (!services.containsKey(serviceName)) {
            // If the class loader is not a PluginClassLoader, the cast throws and the exception
            // reaches the caller's catch block.
            IServiceInterface service = ((PluginClassLoader) getClassLoader()).loadInstance(IServiceInterface.class, serviceName);
            // The context is set before onCreate so the plugin can use it while it is created. The
            // map entry is added only after onCreate returns, so if onCreate throws nothing is
            // cached and the next intent tries again.
            service.insertContext(this);
            service.onCreate();
            services.put(serviceName, service);
        }
        return serviceName;
    }

    /**
     * 获取 Intent 中 插件 Service的全类名
     *
     * @return 空串 或 插件 Service 的全类名
     */
    public final String getServiceName(Intent intent) {
        // A null intent, which the system passes to onStartCommand when restarting a sticky
        // service, returns "" just like a missing or empty extra. Since no instance is ever cached
        // under "", every lookup with it finds nothing.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("service"))) {
            return intent.getStringExtra("service");
        } else {
            return "";
        }
    }
}
