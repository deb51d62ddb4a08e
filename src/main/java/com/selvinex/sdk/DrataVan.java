/*
 * Holds shared SDK state in a lazily created singleton. That state is the result listener and
 * activity callback manager made in init, the current activity, and the user, pay and
 * resource-lifecycle plugins obtained from PluginFactory. doInit sets the activity and then loads
 * the user and pay plugins, and each plugin getter falls back to a SimpleDefault implementation
 * when the factory returns null. destroy clears the activity and the singleton, so the next
 * getInstance builds fresh state.
 */
package com.selvinex.sdk;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.selvinex.sdk.base.plugin.IPay;
import com.selvinex.sdk.base.plugin.IResLifecycleCallback;
import com.selvinex.sdk.base.plugin.IUser;
import com.selvinex.sdk.impl.ActivityCallbackMgr;
import com.selvinex.sdk.impl.MyResultListener;
import com.selvinex.sdk.impl.SimpleDefaultPay;
import com.selvinex.sdk.impl.SimpleDefaultResLifecycle;
import com.selvinex.sdk.impl.SimpleDefaultUser;
import com.selvinex.sdk.utils.PluginFactory;
import com.selvinex.sdk.utils.SDKTools;
import com.selvinex.sdk.utils.YqLog;

import java.io.File;

public class DrataVan {

    /**
     * Bound to the main looper at construction, so posting through it works even when no activity
     * has been set.
     */
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private MyResultListener myResultListener;
    private ActivityCallbackMgr activityCallbackMgr;
    private IUser userPlugin;
    private IPay payPlugin;
    private IResLifecycleCallback resLifecycleCallback;
    private Activity activity;
    /**
     * Cleared by destroy. The next getInstance then creates a new object with a new listener and
     * callback manager, and the plugins must be loaded again.
     */
    private static DrataVan instance;

    private DrataVan() {
    }

    public static DrataVan getInstance() {
        if (instance == null) {
            instance = new DrataVan();
            // init runs before the instance is returned, so getMyResultListener and
            // getActivityCallbackMgr are non-null for any caller of getInstance.
            instance.init();
            YqLog.d("DrataVan -> new：instance");
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setContext(Activity activity) {
        setActivity(activity);
    }

    public Activity getContext() {
        return activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void init() {
        activityCallbackMgr = new ActivityCallbackMgr();
        myResultListener = new MyResultListener();
        YqLog.d("init activityCallbackMgr myResultListener");
    }


    /**
     * The activity must be set first, because both plugin loaders pass getContext() to
     * PluginFactory.
     */
    public void doInit(Activity activity) {
        setContext(activity);
        initUserPlugin();
        initPayPlugin();
    }

    public void destroy() {
        activity = null;
        instance = null;
    }

    public void runOnMainThread(Runnable runnable) {
        // With an activity, runOnUiThread runs the task immediately when already on the UI thread.
        // Without one, the task is always queued on the main looper.
        if (getContext() != null) {
            getContext().runOnUiThread(runnable);
        } else if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        }
    }

    // plugin type 1: user plugin
    public void initUserPlugin() {
        userPlugin = (IUser) PluginFactory.getInstance().initPlugin(IUser.PLUGIN_TYPE, getInstance().getContext());
        if (userPlugin == null) {
            userPlugin = new SimpleDefaultUser();
        }
    }

    // plugin type 2: pay plugin
    public void initPayPlugin() {
        payPlugin = (IPay) PluginFactory.getInstance().initPlugin(IPay.PLUGIN_TYPE, getInstance().getContext());
        if (payPlugin == null) {
            payPlugin = new SimpleDefaultPay();
        }
    }

    // plugin type 9: resource lifecycle plugin
    public IResLifecycleCallback getResLifecyclePlugin() {
        // Unlike the user and pay getters, the fallback is stored, so after one null result the
        // factory is not asked again. The activity passed in is null until setActivity runs.
        if (resLifecycleCallback == null) {
            resLifecycleCallback = (IResLifecycleCallback) PluginFactory.getInstance().initPlugin(IResLifecycleCallback.PLUGIN_TYPE, activity);
        }
        if (resLifecycleCallback == null) {
            resLifecycleCallback = new SimpleDefaultResLifecycle();
        }
        return resLifecycleCallback;
    }

    public MyResultListener getMyResultListener() {
        return myResultListener;
    }

    public ActivityCallbackMgr getActivityCallbackMgr() {
        return activityCallbackMgr;
    }

    public IUser getUserPlugin() {
        // Loads lazily if doInit has not run. If the factory still returns null, a new
        // SimpleDefaultUser is returned without being stored, so the factory is asked again on the
        // next call; getPayPlugin follows the same rule.
        if (userPlugin == null) {
            userPlugin = (IUser) PluginFactory.getInstance().initPlugin(IUser.PLUGIN_TYPE, DrataVan.getInstance().getContext());
        }
        return userPlugin == null ? new SimpleDefaultUser() : userPlugin;
    }

    public IPay getPayPlugin() {
        if (payPlugin == null) {
            payPlugin = (IPay) PluginFactory.getInstance().initPlugin(IPay.PLUGIN_TYPE, DrataVan.getInstance().getContext());
        }
        return payPlugin == null ? new SimpleDefaultPay() : payPlugin;
    }


    public boolean isSupportSDK() {
        try {
            // True only when the meta-data value under YanQu.support.sdk equals the string 1; a
            // missing value or any exception gives false.
            return "1".equals(SDKTools.getMetaData(DrataVan.getInstance().getContext(), "YanQu.support.sdk"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public Uri getUri(Activity activity, String authority, File file) {
        // Reads the field directly rather than calling getUserPlugin, so before the user plugin is
        // loaded this returns null instead of trying the factory or a default.
        if (userPlugin != null) {
            return userPlugin.getUriForFile(activity, authority, file);
        }
        return null;
    }
}
