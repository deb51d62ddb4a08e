/*
 * Application class that forwards the attach, create, configuration-change and terminate callbacks
 * to a YqApplicationImpl delegate, each after the superclass handler has run.
 */
package com.selvinex.dq;

import android.content.Context;
import android.content.res.Configuration;

import com.game.usdk.GameUSDKApplication;
import com.selvinex.sdk.base.IApplication;
import com.selvinex.sdk.myApplication.YqApplicationImpl;

public class Yq2Application extends GameUSDKApplication {

    IApplication iApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        iApplication.onCreate();
    }

    @Override
    public void attachBaseContext(Context base) {
        // Created here because attachBaseContext runs before the other lifecycle callbacks, so the
        // delegate already exists when onCreate and the rest dereference it.
        iApplication = new YqApplicationImpl();
        super.attachBaseContext(base);
        iApplication.attachBaseContext(this, base);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        iApplication.onConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        iApplication.onTerminate();
    }
}
