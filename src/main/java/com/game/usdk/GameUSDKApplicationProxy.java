package com.game.usdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.game.usdk.interfaces.IApplicationListener;
import com.game.usdk.xutils.tools.log.LoggerU;

import java.util.ArrayList;
import java.util.List;

/**
 * Application生命周期代理，加载插件配置并分发给各渠道的Application监听
 */
public class GameUSDKApplicationProxy {

    // 渠道的Application监听（默认为37渠道）
    private static final String[] APPLICATION_LISTENERS = {
            "com.game.usdk.platform.SQProxyApplication"
    };

    private static GameUSDKApplicationProxy instance;

    private Application application;
    private final List<IApplicationListener> listeners = new ArrayList<IApplicationListener>();

    private GameUSDKApplicationProxy() {
    }

    public static synchronized GameUSDKApplicationProxy getInstance() {
        if (instance == null) {
            instance = new GameUSDKApplicationProxy();
        }
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public void onAppAttachBaseContext(Application application, Context base) {
        this.application = application;
        // 读取插件配置 config_plugins.xml
        PluginFactory.getInstance().loadPluginInfo(base);
        listeners.clear();
        for (String name : APPLICATION_LISTENERS) {
            try {
                IApplicationListener listener = (IApplicationListener) Class.forName(name).newInstance();
                listeners.add(listener);
            } catch (Throwable e) {
                LoggerU.e("[GameUSDKApplicationProxy] create " + name + " failed: " + e);
            }
        }
        for (IApplicationListener listener : listeners) {
            try {
                listener.insertApplication(application);
                listener.onProxyAttachBaseContext(base);
            } catch (Throwable e) {
                LoggerU.e("[GameUSDKApplicationProxy] onProxyAttachBaseContext failed: " + e);
            }
        }
    }

    public void onAppCreate(Application application) {
        for (IApplicationListener listener : listeners) {
            try {
                listener.onProxyCreateBefore();
                listener.onProxyCreate();
                listener.onProxyCreateAfter();
            } catch (Throwable e) {
                LoggerU.e("[GameUSDKApplicationProxy] onProxyCreate failed: " + e);
            }
        }
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        for (IApplicationListener listener : listeners) {
            try {
                listener.onProxyConfigurationChanged(newConfig);
            } catch (Throwable e) {
                LoggerU.e("[GameUSDKApplicationProxy] onProxyConfigurationChanged failed: " + e);
            }
        }
    }

    public void onTerminate() {
        for (IApplicationListener listener : listeners) {
            try {
                listener.onProxyTerminate();
            } catch (Throwable e) {
                LoggerU.e("[GameUSDKApplicationProxy] onProxyTerminate failed: " + e);
            }
        }
    }
}
