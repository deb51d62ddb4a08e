/*
 * Defines what a plugin Activity class implements so that a proxy FragmentActivity can host it and
 * pass work on to it. ComponentHelper treats any class assignable to this interface as a plugin
 * Activity and points its launch intent at a proxy. The host is handed over through insertContext.
 * Most platform lifecycle callbacks appear here with Before and After companions, so the caller
 * can run plugin code around its own step. The View, touch and key methods follow the Activity API
 * but add an extra flag and return a result to the caller.
 */
package com.sq.mobile.standard.component;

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

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * 用于调用插件实现类中Activity中对应的生命周期方法
 */
public interface IActivityInterface {

    /**
     * Takes the FragmentActivity that hosts the plugin, the same type that getActivity returns.
     */
    void insertContext(FragmentActivity activity);

    ///////////////////////////// activity生命周期 /////////////////////////////

    void onCreateBefore(Bundle savedInstanceState);

    /**
     * Create, restart, start, resume, pause, stop and destroy each come as a Before, main and
     * After trio; keep all three together when adding or renaming a stage.
     */
    void onCreate(Bundle savedInstanceState);

    void onCreateAfter(Bundle savedInstanceState);

    void onRestart();
    void onRestartBefore();
    void onRestartAfter();

    void onStart();
    void onStartBefore();
    void onStartAfter();

    void onAttachedToWindow();
    void onDetachedFromWindow();

    void onNewIntent(Intent intent);

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    /**
     * Overload that also takes the PersistableBundle the platform offers to persisted activities.
     */
    void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState);

    void onStateNotSaved();

    void onResume();
    void onResumeBefore();
    void onResumeAfter();

    void onPause();
    void onPauseBefore();
    void onPauseAfter();

    void onStop();
    void onStopBefore();
    void onStopAfter();

    void onDestroy();
    void onDestroyBefore();
    void onDestroyAfter();

    void onConfigurationChanged(Configuration newConfig);

    void onMultiWindowModeChanged(boolean isInMultiWindowMode);
    /**
     * Each window-mode callback has a second overload that also takes the new Configuration,
     * matching the two platform signatures.
     */
    void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig);
    void onPictureInPictureModeChanged(boolean isInPictureInPictureMode);
    void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig);

    void onWindowFocusChanged(boolean hasFocus);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    @SuppressWarnings("deprecation")
    void setRequestedOrientation(int requestedOrientation);

    int getRequestedOrientation();


    ///////////////////////////// View /////////////////////////////

    void setContentView(int layoutResID);
    void onContentChanged();

    void onWindowAttributesChanged(WindowManager.LayoutParams params);

    /**
     * Adds an isActivityTouch flag to the platform signature; onTouchEvent below takes the same
     * flag.
     */
    boolean dispatchTouchEvent(MotionEvent ev, boolean isActivityTouch);

    <T extends View> T findViewById(int id);

    ///////////////////////////// event /////////////////////////////

    boolean onTouchEvent(MotionEvent event, boolean isActivityTouch);

    /**
     * Key callbacks add an isActivityEvent flag and return a boolean, like the touch methods.
     */
    boolean onKeyDown(int keyCode, KeyEvent event, boolean isActivityEvent);
    boolean onKeyUp(int keyCode, KeyEvent event, boolean isActivityEvent);
    boolean onKeyLongPress(int keyCode, KeyEvent event, boolean isActivityEvent);
    boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event, boolean isActivityEvent);
    boolean onKeyShortcut(int keyCode, KeyEvent event, boolean isActivityEvent);

    /**
     * Returns a boolean, while the platform onBackPressed returns nothing.
     */
    boolean onBackPressed();

    ///////////////////////////// other /////////////////////////////

    FragmentActivity getActivity();

    Context getContext();

    Context getApplicationContext();

    /**
     * Returns a Context, while the platform attachBaseContext returns nothing.
     */
    Context attachBaseContext(Context context);

    Intent getIntent();

    Window getWindow();

    WindowManager getWindowManager();

    void onAttachFragment(Fragment fragment);

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);

    void onLowMemory();

    void onTrimMemory(int level);

    void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

    void supportFinishAfterTransition();

    void setFinishOnTouchOutside(boolean finish);
}
