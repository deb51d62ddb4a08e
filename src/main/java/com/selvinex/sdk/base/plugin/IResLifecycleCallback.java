/*
 * Resource lifecycle plugin of plugin type 9. Each method takes the current AssetManager,
 * Resources, Context or ClassLoader and returns one of the same type, so an implementation can
 * return the input unchanged or a replacement.
 */
package com.selvinex.sdk.base.plugin;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.selvinex.sdk.base.Constants;

public interface IResLifecycleCallback extends IPlugin {

    int PLUGIN_TYPE = Constants.PLUGIN_TYPE_RES_LIFECYCLE;

    AssetManager getAssets(AssetManager assetManager);

    Resources getResources(Resources resources);

    Context attachBaseContext(Context context);

    ClassLoader getClassLoader(ClassLoader classLoader);

}
