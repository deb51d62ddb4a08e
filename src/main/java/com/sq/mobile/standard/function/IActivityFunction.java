/*
 * Declares the Activity lifecycle hooks and result callbacks the host passes into the plugin SDK;
 * each stage method takes the Activity it concerns.
 */
package com.sq.mobile.standard.function;

import android.app.Activity;
import android.content.Intent;

/**
 * 用于调用插件实现类中Activity对应的必须使用的业务方法
 */
public interface IActivityFunction {

    /**
     * onCreate方法被调用时调用
     */
    void onCreate(Activity activity);

    /**
     * 应用进入onStart状态时调用
     */
    void onStart(Activity activity);

    /**
     * 应用进入onStop状态时调用
     */
    void onStop(Activity activity);

    /**
     * 应用进入onResume状态时调用
     */
    void onResume(Activity activity);

    /**
     * 应用进入onPause状态时调用
     */
    void onPause(Activity activity);

    /**
     * 应用进入onRestart状态时调用
     */
    void onRestart(Activity activity);

    /**
     * 应用进入onDestroy状态时调用
     */
    void onDestroy(Activity activity);

    /**
     * onNewIntent and onWindowFocusChanged take no Activity, unlike the lifecycle hooks above.
     */
    void onNewIntent(Intent intent);

    /**
     * 权限申请
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * Carries the Activity ahead of the platform's three result arguments.
     */
    void onActivityResult(Activity activity , int requestCode, int resultCode, Intent data);

    void onWindowFocusChanged(boolean hasFocus);
}
