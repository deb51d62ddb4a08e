/*
 * Pass-through resource lifecycle callback: getResources, getClassLoader and getAssets each log a
 * debug line and return their argument unchanged. attachBaseContext returns the given context
 * without logging, so the host keeps its own resources, class loader, assets and context. No
 * method name is reported as supported.
 */
package com.selvinex.sdk.impl;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.selvinex.sdk.base.plugin.IResLifecycleCallback;
import com.selvinex.sdk.utils.YqLog;

public class SimpleDefaultResLifecycle implements IResLifecycleCallback {
    @Override
    public Resources getResources(Resources orgResource) {
        YqLog.d("===SimpleDefaultResLifecycle===getResources===");
        return orgResource;
    }

    @Override
    public ClassLoader getClassLoader(ClassLoader orgClassLoader) {
        YqLog.d("===SimpleDefaultResLifecycle===getClassLoader===");
        return orgClassLoader;
    }

    @Override
    public AssetManager getAssets(AssetManager orgAssets) {
        YqLog.d("===SimpleDefaultResLifecycle===getAssets===");
        return orgAssets;
    }

    @Override
    public Context attachBaseContext(Context baseContext) {
        return baseContext;
    }

    /**
     * Returns false for any name, including null.
     */
    @Override
    public boolean isSupportMethod(String funcName) {
        return false;
    }
}
