package com.sq.plugin.core.component;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.sq.mobile.standard.component.IActivityConstant;
import com.sq.mobile.standard.component.IActivityInterface;

import plugin.loader.PluginClassLoader;
import sdk.base.common.util.log.Logger;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * 代理Activity，承载插件中的Activity，并把生命周期和事件转发给插件Activity
 */
public class ProxyBaseActivity extends FragmentActivity {

    public static final String TAG = "ProxyBaseActivity";

    public IActivityInterface pluginActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String activityName = getIntent().getStringExtra(IActivityConstant.ACTIVITY_KEY);
        try {
            pluginActivity = ((PluginClassLoader) ComponentHelper.getInstance().getPluginClassLoader()).loadInstance(IActivityInterface.class, activityName);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(TAG, "onCreate(), 插件Activity实例化失败, activity=" + activityName + ", e=" + e);
        }
        if (pluginActivity == null) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        pluginActivity.insertContext(this);
        pluginActivity.onCreateBefore(savedInstanceState);
        super.onCreate(savedInstanceState);
        pluginActivity.onCreate(savedInstanceState);
        pluginActivity.onCreateAfter(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        if (pluginActivity != null) {
            pluginActivity.onRestartBefore();
        }
        super.onRestart();
        if (pluginActivity != null) {
            pluginActivity.onRestart();
            pluginActivity.onRestartAfter();
        }
    }

    @Override
    protected void onStart() {
        if (pluginActivity != null) {
            pluginActivity.onStartBefore();
        }
        super.onStart();
        if (pluginActivity != null) {
            pluginActivity.onStart();
            pluginActivity.onStartAfter();
        }
    }

    @Override
    protected void onResume() {
        if (pluginActivity != null) {
            pluginActivity.onResumeBefore();
        }
        super.onResume();
        if (pluginActivity != null) {
            pluginActivity.onResume();
            pluginActivity.onResumeAfter();
        }
    }

    @Override
    protected void onPause() {
        if (pluginActivity != null) {
            pluginActivity.onPauseBefore();
        }
        super.onPause();
        if (pluginActivity != null) {
            pluginActivity.onPause();
            pluginActivity.onPauseAfter();
        }
    }

    @Override
    protected void onStop() {
        if (pluginActivity != null) {
            pluginActivity.onStopBefore();
        }
        super.onStop();
        if (pluginActivity != null) {
            pluginActivity.onStop();
            pluginActivity.onStopAfter();
        }
    }

    @Override
    protected void onDestroy() {
        if (pluginActivity != null) {
            pluginActivity.onDestroyBefore();
        }
        super.onDestroy();
        if (pluginActivity != null) {
            pluginActivity.onDestroy();
            pluginActivity.onDestroyAfter();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (pluginActivity != null) {
            pluginActivity.onNewIntent(intent);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pluginActivity != null) {
            pluginActivity.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (pluginActivity != null) {
            pluginActivity.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        if (pluginActivity != null) {
            pluginActivity.onRestoreInstanceState(savedInstanceState, persistentState);
        }
    }

    @Override
    public void onStateNotSaved() {
        super.onStateNotSaved();
        if (pluginActivity != null) {
            pluginActivity.onStateNotSaved();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (pluginActivity != null) {
            pluginActivity.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (pluginActivity != null) {
            pluginActivity.onMultiWindowModeChanged(isInMultiWindowMode);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        if (pluginActivity != null) {
            pluginActivity.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        if (pluginActivity != null) {
            pluginActivity.onPictureInPictureModeChanged(isInPictureInPictureMode);
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        if (pluginActivity != null) {
            pluginActivity.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (pluginActivity != null) {
            pluginActivity.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (pluginActivity != null) {
            pluginActivity.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (pluginActivity != null) {
            pluginActivity.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pluginActivity != null) {
            pluginActivity.onAttachedToWindow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pluginActivity != null) {
            pluginActivity.onDetachedFromWindow();
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        if (pluginActivity != null) {
            pluginActivity.onContentChanged();
        }
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
        if (pluginActivity != null) {
            pluginActivity.onWindowAttributesChanged(params);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (pluginActivity != null) {
            pluginActivity.onAttachFragment(fragment);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (pluginActivity != null) {
            pluginActivity.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (pluginActivity != null) {
            pluginActivity.onTrimMemory(level);
        }
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(prefix, fd, writer, args);
        if (pluginActivity != null) {
            pluginActivity.dump(prefix, fd, writer, args);
        }
    }

    ///////////////////////////// event /////////////////////////////

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return pluginActivity != null ? pluginActivity.dispatchTouchEvent(ev, true) : super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pluginActivity != null ? pluginActivity.onTouchEvent(event, true) : super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return pluginActivity != null ? pluginActivity.onKeyDown(keyCode, event, true) : super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return pluginActivity != null ? pluginActivity.onKeyUp(keyCode, event, true) : super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return pluginActivity != null ? pluginActivity.onKeyLongPress(keyCode, event, true) : super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return pluginActivity != null ? pluginActivity.onKeyMultiple(keyCode, repeatCount, event, true) : super.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        return pluginActivity != null ? pluginActivity.onKeyShortcut(keyCode, event, true) : super.onKeyShortcut(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (pluginActivity == null || !pluginActivity.onBackPressed()) {
            super.onBackPressed();
        }
    }

    ///////////////////////////// 插件的类加载器、资源和组件 /////////////////////////////

    @Override
    public ClassLoader getClassLoader() {
        return ComponentHelper.getInstance().getClassLoader(super.getClassLoader());
    }

    @Override
    public Resources getResources() {
        return ComponentHelper.getInstance().getResources(super.getResources());
    }

    @Override
    public AssetManager getAssets() {
        return ComponentHelper.getInstance().getAssets(super.getAssets());
    }

    @Override
    public void startActivity(Intent intent) {
        ComponentHelper.getInstance().beforeStartActivity(this, intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        ComponentHelper.getInstance().beforeStartActivity(this, intent);
        super.startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        ComponentHelper.getInstance().beforeStartActivity(this, intent);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public ComponentName startService(Intent service) {
        ComponentHelper.getInstance().beforeHandleService(this, service);
        return super.startService(service);
    }

    @Override
    public boolean stopService(Intent name) {
        ComponentHelper.getInstance().beforeHandleService(this, name);
        return super.stopService(name);
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        ComponentHelper.getInstance().beforeHandleService(this, service);
        return super.bindService(service, conn, flags);
    }
}
