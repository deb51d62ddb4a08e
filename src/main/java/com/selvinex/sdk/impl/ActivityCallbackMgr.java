/*
 * Fans each activity lifecycle event and activity request out to every registered
 * IActivityCallback, in the order they were registered. setActivityCallback fills the list, and
 * each override walks the whole list synchronously, handing every listener the same arguments.
 * Dispatch is plain iteration with no catch, so an exception thrown by one listener ends the loop
 * and the listeners after it are not called for that event. Registering a callback from inside a
 * dispatch changes the list while it is being iterated, which the ArrayList iterator reports with
 * ConcurrentModificationException, so registration belongs outside event delivery.
 */
package com.selvinex.sdk.impl;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.selvinex.sdk.base.IActivityCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity生命周期管理类.
 */
public class ActivityCallbackMgr extends ActivityCallbackAdapter {

    /**
     * Registration order is dispatch order; the initial capacity of 1 only sizes the first backing
     * array, and the list grows as more callbacks are added.
     */
    private List<IActivityCallback> activityCallbacks = new ArrayList<>(1);

    /**
     * Duplicates are decided by equals, so the same instance added twice is dispatched once; null
     * is never stored, so the contains(null) check that runs first finds nothing and the null test
     * then drops it.
     */
    public void setActivityCallback(IActivityCallback value){
        if (activityCallbacks.contains(value)) return;
        if (value!=null)
            this.activityCallbacks.add(value);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.activityCallbacks!=null) {
            for (IActivityCallback activityCallback : this.activityCallbacks){
                activityCallback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (this.activityCallbacks!=null) {
            for (IActivityCallback activityCallback : this.activityCallbacks){
                activityCallback.onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (this.activityCallbacks!=null) {
            for (IActivityCallback activityCallback : this.activityCallbacks){
                activityCallback.onCreate(savedInstanceState);
            }
        }
    }

    @Override
    public void onStart() {
        if (this.activityCallbacks!=null) {
            for (IActivityCallback activityCallback : this.activityCallbacks){
                activityCallback.onStart();
            }
        }
    }

    @Override
    public void onPause() {
        if (this.activityCallbacks!=null) {
            for (IActivityCallback activityCallback : this.activityCallbacks){
                activityCallback.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        if (this.activityCallbacks!=null) {
            for (IActivityCallback activityCallback : this.activityCallbacks){
                activityCallback.onResume();
            }
        }
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        if (this.activityCallbacks!=null) {
            for (IActivityCallback activityCallback : this.activityCallbacks){
                activityCallback.onNewIntent(newIntent);
            }
        }
    }

    @Override
    public void onStop() {
        if (this.activityCallbacks!=null) {
            for (IActivityCallback activityCallback : this.activityCallbacks){
                activityCallback.onStop();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (this.activityCallbacks!=null) {
            for (IActivityCallback activityCallback : this.activityCallbacks){
                activityCallback.onDestroy();
            }
        }
    }

    @Override
    public void onRestart() {
        if (this.activityCallbacks!=null) {
            for (IActivityCallback activityCallback : this.activityCallbacks){
                activityCallback.onRestart();
            }
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        if (this.activityCallbacks!=null) {
            for (IActivityCallback activityCallback : this.activityCallbacks){
                activityCallback.attachBaseContext(newBase);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (this.activityCallbacks!=null) {
            for (IActivityCallback activityCallback : this.activityCallbacks){
                activityCallback.onConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (this.activityCallbacks!=null) {
            for (IActivityCallback activityCallback : this.activityCallbacks){
                activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (this.activityCallbacks!=null) {
            for (IActivityCallback activityCallback : this.activityCallbacks){
                activityCallback.onWindowFocusChanged(hasFocus);
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        if (this.activityCallbacks!=null) {
            for (IActivityCallback activityCallback : this.activityCallbacks){
                activityCallback.startActivity(intent);
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (this.activityCallbacks!=null) {
            for (IActivityCallback activityCallback : this.activityCallbacks){
                activityCallback.startActivityForResult(intent, requestCode);
            }
        }
    }


}
