package com.selvinex.sdk.myApplication;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.selvinex.sdk.base.IApplication;
import com.selvinex.sdk.utils.PluginFactory;

/**
 * Application生命周期：启动时加载插件配置.
 */
public class YqApplicationImpl implements IApplication {

    @Override
    public void attachBaseContext(Application application, Context context) {
        PluginFactory.getInstance().loadPluginInfo(context);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
    }

    @Override
    public void onTerminate() {
    }
}
