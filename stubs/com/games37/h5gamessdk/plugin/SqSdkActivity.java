/*
 * Stand-in for a page (Activity) of the 37 SDK plugin: a plugin Activity (IActivityInterface) that runs inside the
 * host's proxy Activity. It keeps the proxy Activity, notes each lifecycle call it receives and leaves events,
 * keys and back to the proxy.
 */
package com.games37.h5gamessdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sq.mobile.standard.component.IActivityInterface;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class SqSdkActivity implements IActivityInterface {

    public FragmentActivity activity;
    public final List<String> calls = new ArrayList<>();

    @Override
    public void insertContext(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreateBefore(Bundle savedInstanceState) {
        calls.add("onCreateBefore");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        calls.add("onCreate");
    }

    @Override
    public void onCreateAfter(Bundle savedInstanceState) {
        calls.add("onCreateAfter");
    }

    @Override
    public void onRestart() {
        calls.add("onRestart");
    }

    @Override
    public void onRestartBefore() {
    }

    @Override
    public void onRestartAfter() {
    }

    @Override
    public void onStart() {
        calls.add("onStart");
    }

    @Override
    public void onStartBefore() {
    }

    @Override
    public void onStartAfter() {
    }

    @Override
    public void onAttachedToWindow() {
    }

    @Override
    public void onDetachedFromWindow() {
    }

    @Override
    public void onNewIntent(Intent intent) {
        calls.add("onNewIntent");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
    }

    @Override
    public void onStateNotSaved() {
    }

    @Override
    public void onResume() {
        calls.add("onResume");
    }

    @Override
    public void onResumeBefore() {
    }

    @Override
    public void onResumeAfter() {
    }

    @Override
    public void onPause() {
        calls.add("onPause");
    }

    @Override
    public void onPauseBefore() {
    }

    @Override
    public void onPauseAfter() {
    }

    @Override
    public void onStop() {
        calls.add("onStop");
    }

    @Override
    public void onStopBefore() {
    }

    @Override
    public void onStopAfter() {
    }

    @Override
    public void onDestroy() {
        calls.add("onDestroy");
    }

    @Override
    public void onDestroyBefore() {
    }

    @Override
    public void onDestroyAfter() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult:" + requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        activity.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public int getRequestedOrientation() {
        return activity.getRequestedOrientation();
    }

    @Override
    public void setContentView(int layoutResID) {
        activity.setContentView(layoutResID);
    }

    @Override
    public void onContentChanged() {
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev, boolean isActivityTouch) {
        return false;
    }

    @Override
    public <T extends View> T findViewById(int id) {
        return activity.findViewById(id);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, boolean isActivityTouch) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event, boolean isActivityEvent) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event, boolean isActivityEvent) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event, boolean isActivityEvent) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event, boolean isActivityEvent) {
        return false;
    }

    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event, boolean isActivityEvent) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public FragmentActivity getActivity() {
        return activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public Context getApplicationContext() {
        return activity.getApplicationContext();
    }

    @Override
    public Context attachBaseContext(Context context) {
        return context;
    }

    @Override
    public Intent getIntent() {
        return activity.getIntent();
    }

    @Override
    public Window getWindow() {
        return activity.getWindow();
    }

    @Override
    public WindowManager getWindowManager() {
        return activity.getWindowManager();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
    }

    @Override
    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
    }

    @Override
    public void supportFinishAfterTransition() {
        activity.supportFinishAfterTransition();
    }

    @Override
    public void setFinishOnTouchOutside(boolean finish) {
        activity.setFinishOnTouchOutside(finish);
    }
}
