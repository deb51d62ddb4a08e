/*
 * Stand-in for com.games37.h5gamessdk.GameSDKApplication, the Application of the 37 SDK plugin: created by the
 * loader (APPLICATION_NAME of plugin.cfg), it keeps the host Application and base context and notes each
 * lifecycle call it receives.
 */
package com.games37.h5gamessdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.sq.mobile.standard.component.IApplicationInterface;

import java.util.ArrayList;
import java.util.List;

public class GameSDKApplication implements IApplicationInterface {

    public Application application;
    public Context baseContext;
    public final List<String> calls = new ArrayList<>();

    public GameSDKApplication() {
    }

    @Override
    public void insertApplication(Application application) {
        this.application = application;
    }

    @Override
    public void attachBaseContext(Context base) {
        baseContext = base;
        calls.add("attachBaseContext");
    }

    @Override
    public void onCreateBefore() {
        calls.add("onCreateBefore");
    }

    @Override
    public void onCreate() {
        calls.add("onCreate");
    }

    @Override
    public void onCreateAfter() {
        calls.add("onCreateAfter");
    }

    @Override
    public void onTerminate() {
        calls.add("onTerminate");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        calls.add("onConfigurationChanged");
    }

    @Override
    public void onLowMemory() {
        calls.add("onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        calls.add("onTrimMemory:" + level);
    }
}
