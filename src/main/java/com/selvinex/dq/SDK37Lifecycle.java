/*
 * Replaces the default resource lifecycle so that resource, class loader and asset requests are
 * answered by the SDK37Tools singleton, which receives the base object passed in.
 */
package com.selvinex.dq;

import android.content.res.AssetManager;
import android.content.res.Resources;

import com.selvinex.sdk.impl.SimpleDefaultResLifecycle;

public class SDK37Lifecycle extends SimpleDefaultResLifecycle {

    public Resources getResources(Resources resources) {
        return SDK37Tools.getInstance().getResources(resources);
    }

    public ClassLoader getClassLoader(ClassLoader classLoader) {
        return SDK37Tools.getInstance().getClassLoader(classLoader);
    }

    public AssetManager getAssets(AssetManager assets) {
        return SDK37Tools.getInstance().getAssets(assets);
    }

}
