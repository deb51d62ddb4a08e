/*
 * Stand-in for the optional GeTui push module, which PushManager creates by class name at GameUSDK init.
 * It keeps the Application and records the calls it gets.
 */
package com.game.usdk.plugin.getui;

import android.app.Application;

import com.game.usdk.manager.PushManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GTPush implements PushManager.IPush {

    /** Every call received, oldest first. */
    public static final List<String> CALLS = new CopyOnWriteArrayList<>();
    /** The Application given to init. */
    public static Application application;

    @Override
    public void init(Application app) {
        application = app;
        CALLS.add("init");
    }

    @Override
    public void onPushIdReceived(String pushId) {
        CALLS.add("onPushIdReceived " + pushId);
    }

    @Override
    public void onUserLoginSuccess() {
        CALLS.add("onUserLoginSuccess");
    }
}
