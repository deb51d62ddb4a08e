/*
 * Declares Application lifecycle hooks under plugin type 8; attachBaseContext receives both the
 * Application and its base Context.
 */
package com.selvinex.sdk.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public interface IApplication {

    int PLUGIN_TYPE = Constants.PLUGIN_TYPE_APPLICATION;

    void attachBaseContext(Application application,Context context);

    void onCreate();

    void onConfigurationChanged(Configuration config);

    void onTerminate();
}
