/*
 * Stand-in for the optional ad-video module (a real build ships a third-party rewarded-video SDK here), which
 * SDK37Tools creates by class name. Plain: initAd makes it ready, loadVideo loads one ad when ready, showAd plays
 * (consumes) the loaded ad; isVideoAvailable tells whether an ad is loaded; setAdUserId is recorded.
 */
package com.selvinex.mylibrary;

import android.app.Activity;

import com.selvinex.sdk.base.MyAdVideoMgr;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdVideoMgr extends MyAdVideoMgr {

    /** The user ids the ads were bound to, e.g. "setAdUserId u1". */
    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    private boolean ready;
    private boolean loaded;

    public AdVideoMgr(Activity act) {
        super(act);
    }

    @Override
    public void initAd() {
        super.initAd();
        ready = true;
    }

    @Override
    public void loadVideo() {
        super.loadVideo();
        loaded = ready;
    }

    @Override
    public boolean isVideoAvailable() {
        super.isVideoAvailable();
        return loaded;
    }

    @Override
    public void showAd() {
        super.showAd();
        loaded = false;
    }

    @Override
    public void setAdUserId(String id) {
        super.setAdUserId(id);
        CALLS.add("setAdUserId " + id);
    }

    @Override
    public String getAdPlatform() {
        super.getAdPlatform();
        return "stub";
    }
}
