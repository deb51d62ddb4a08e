/*
 * Stand-in for the optional Tencent TP2 anti-cheat module, which SDK37Tools creates by class name. It only records
 * the calls it gets (init, foreground/background, user login).
 */
package com.tordeno.support;

import android.app.Activity;

import com.selvinex.sdk.base.plugin.ITP2SdkListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TP2SdkTools implements ITP2SdkListener {

    /** Every call received, oldest first, e.g. "onUserLogin 1 1001 openid roleId". */
    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    public TP2SdkTools(Activity activity) {
    }

    @Override
    public void initTP2Sdk() {
        CALLS.add("initTP2Sdk");
    }

    @Override
    public void onAppResume() {
        CALLS.add("onAppResume");
    }

    @Override
    public void onAppPause() {
        CALLS.add("onAppPause");
    }

    @Override
    public void onUserLogin(int inType, int inLoginType, String iAccountId, String iAccountName) {
        CALLS.add("onUserLogin " + inType + " " + inLoginType + " " + iAccountId + " " + iAccountName);
    }
}
