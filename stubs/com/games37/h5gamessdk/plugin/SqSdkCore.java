/*
 * Stand-in for com.games37.h5gamessdk.plugin.SqSdkCore, the SDK core (ISdkFullFunction) of the 37 SDK plugin,
 * a sign-in and billing service. Plain behaviour: init needs an Activity; login signs in one stable local account
 * (its uid is kept in SharedPreferences) with a fresh token each time; pay parses the order JSON and answers
 * unpaid unless a test's own call to setPaid(true) made it paid; logout and an account switch (broadcast to
 * SqSdkReceiver) clear the account; pages and reports are noted.
 */
package com.games37.h5gamessdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.sq.mobile.standard.function.ISdkFullFunction;
import com.sq.mobile.standard.listener.SQPluginBaseListener;
import com.sq.mobile.standard.listener.SQPluginDispatchListener;
import com.sq.mobile.standard.listener.SQPluginEventListener;
import com.sq.mobile.standard.listener.SQPluginExitListener;
import com.sq.mobile.standard.listener.SQPluginGoPageListener;
import com.sq.mobile.standard.listener.SQPluginInitListener;
import com.sq.mobile.standard.listener.SQPluginLoginListener;
import com.sq.mobile.standard.listener.SQPluginLogoutListener;
import com.sq.mobile.standard.listener.SQPluginPayListener;
import com.sq.mobile.standard.listener.SQPluginShareListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class SqSdkCore implements ISdkFullFunction {

    private static SqSdkCore instance;
    private static boolean paid = false;

    public boolean fromH5;
    public boolean inited;
    public Bundle account;
    public Bundle lastReportData;
    public final List<String> pages = new ArrayList<>();
    public SQPluginEventListener eventCallback;
    public SQPluginLogoutListener switchListener;
    public SQPluginShareListener shareCallback;

    public static synchronized SqSdkCore getInstance() {
        if (instance == null) {
            instance = new SqSdkCore();
        }
        return instance;
    }

    /** Only a test sets a payment as paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    @Override
    public void init(Activity activity, SQPluginInitListener listener) {
        if (activity == null) {
            listener.initFail(SQPluginBaseListener.CODE_FAIL, "初始化失败：activity 为空");
            return;
        }
        inited = true;
        listener.initSuccess();
    }

    @Override
    public void login(Activity activity, SQPluginLoginListener listener) {
        if (!inited || activity == null) {
            listener.loginFail(SQPluginBaseListener.CODE_FAIL, "登录失败：SDK 未初始化");
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences("sq_stub_account", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = String.valueOf(100000000 + new Random().nextInt(900000000));
            prefs.edit().putString("uid", uid).apply();
        }
        Bundle data = new Bundle();
        data.putString("uid", uid);
        data.putString("login_account", "sq" + uid);
        data.putString("app_pst", UUID.randomUUID().toString().replace("-", ""));
        account = data;
        listener.loginSuccess(data);
    }

    @Override
    public void pay(Context context, String payParamsJson, SQPluginPayListener callback) {
        try {
            new JSONObject(payParamsJson);
        } catch (Exception e) {
            callback.payFail(SQPluginBaseListener.CODE_FAIL, "支付参数异常：" + e.getMessage());
            return;
        }
        if (paid) {
            callback.paySuccess();
        } else {
            callback.payFail(SQPluginBaseListener.CODE_FAIL, "未支付");
        }
    }

    @Override
    public void logout(SQPluginLogoutListener listener) {
        account = null;
        listener.logoutSuccess();
    }

    /** Account switch inside the SDK (SqSdkReceiver): the old account is signed out. */
    public void switchAccount() {
        account = null;
        if (switchListener != null) {
            switchListener.logoutSuccess();
        }
    }

    @Override
    public void setSwitchListener(SQPluginLogoutListener listener) {
        switchListener = listener;
    }

    @Override
    public void setShareCallback(SQPluginShareListener callback) {
        shareCallback = callback;
    }

    @Override
    public void addEventCallback(SQPluginEventListener callback) {
        eventCallback = callback;
    }

    @Override
    public void setFromH5(boolean isFromH5) {
        fromH5 = isFromH5;
    }

    @Override
    public void reportData(Bundle dataBundle) {
        lastReportData = dataBundle;
    }

    @Override
    public void exit(Context context, SQPluginExitListener listener) {
        listener.exitSuccess();
    }

    @Override
    public void openUserCenter(int gravity) {
        pages.add("openUserCenter:" + gravity);
    }

    @Override
    public void openUserCenterViewByType(int type) {
        pages.add("openUserCenterViewByType:" + type);
    }

    @Override
    public void openCustomerService() {
        pages.add("openCustomerService");
    }

    @Override
    public void bindPhone(SQPluginGoPageListener listener) {
        pages.add("bindPhone");
        listener.performSuccess(SQPluginBaseListener.CODE_SUCCESS);
    }

    @Override
    public void openWebView(String url, SQPluginGoPageListener listener) {
        if (TextUtils.isEmpty(url)) {
            listener.performFail(SQPluginBaseListener.CODE_FAIL, "url 为空");
            return;
        }
        pages.add("openWebView:" + url);
        listener.performSuccess(SQPluginBaseListener.CODE_SUCCESS);
    }

    @Override
    public String dispatch(String funcTag, String jsonParams) {
        return "";
    }

    @Override
    public void dispatchAsync(String funcTag, String jsonParams, SQPluginDispatchListener listener) {
    }

    @Override
    public void postGiftCode(String referStr) {
    }

    @Override
    public void performFeature(int feature, SQPluginGoPageListener listener) {
    }

    @Override
    public boolean isFeatureSupported(int feature) {
        return false;
    }

    @Override
    public void reportScene(String reportScene) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
