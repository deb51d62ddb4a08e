/*
 * Application entry point that posts create, attach and terminate events to EventManager in every
 * process. It forwards lifecycle callbacks to the GameUSDKApplicationProxy singleton only in the
 * main process, whose name equals the package name, or in any process when the
 * ALLOW_MULTIPLE_PROCESSES meta-data flag is true. attachBaseContext runs first: it swaps in a
 * default-font-size context, starts the statistics and self-check managers, reads the flag and
 * installs MultiDex before the proxy sees the context.
 */
package com.game.usdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.game.usdk.manager.DataStatisticsManager;
import com.game.usdk.manager.EventManager;
import com.game.usdk.manager.SelfCheckManager;
import com.game.usdk.xutils.SDKTools;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.galrotor.base.common.util.ResourceUtils;

public class GameUSDKApplication extends Application {

    /**
     * Stays false until attachBaseContext reads the meta-data, which the platform calls before
     * onCreate, so later callbacks see the configured value.
     */
    private boolean allowMultipleProcesses = false;

    @Override
    public void onCreate() {
        super.onCreate();
        EventManager.postEvent(EventManager.Event.EVENT_APPLICATION_CREATE, null);
        if (allowMultipleProcesses || isMainApplication()) {
            GameUSDKApplicationProxy.getInstance().onAppCreate(this);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        // Replacing base before calling super means both the Application and the proxy receive the
        // adjusted context.
        base = ResourceUtils.createDefaultFontSizeConfigurationContext(base);
        super.attachBaseContext(base);
        DataStatisticsManager.init(this);
        SelfCheckManager.init(this);
        EventManager.postEvent(EventManager.Event.EVENT_APPLICATION_ATTACH, null);
        allowMultipleProcesses = SDKTools.getMetaData(this).getBoolean("ALLOW_MULTIPLE_PROCESSES");

        try {
            // An install failure is only logged, and startup continues.
            MultiDex.install(this);
        } catch (Exception ex) {
            Log.e("GameUSDK", "MultiDex error! please check MultiDex jar");
        }

        // Both branches make the same call, matching the allowMultipleProcesses-or-main-process
        // test used by the other callbacks.
        if (isMainApplication()) {
            GameUSDKApplicationProxy.getInstance().onAppAttachBaseContext(this, base);
        } else if (allowMultipleProcesses){
            GameUSDKApplicationProxy.getInstance().onAppAttachBaseContext(this, base);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (allowMultipleProcesses || isMainApplication()) {
            GameUSDKApplicationProxy.getInstance().onAppConfigurationChanged(this, newConfig);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        EventManager.postEvent(EventManager.Event.EVENT_APPLICATION_TERMINATE, null);
        if (allowMultipleProcesses || isMainApplication()) {
            GameUSDKApplicationProxy.getInstance().onTerminate();
        }
    }

    /**
     * Each call looks up the process name again and logs the result.
     */
    private boolean isMainApplication() {
        String packageName = getPackageName();
        String processName = SDKTools.getProcessName(android.os.Process.myPid());
        boolean isMainApp = packageName.equals(processName);
        LoggerU.i("isMainApp:" + isMainApp);
        return isMainApp;
    }
}
