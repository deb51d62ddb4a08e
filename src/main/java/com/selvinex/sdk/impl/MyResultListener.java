/*
 * Routes every SDK result code to one category callback, chosen by the switch in onResult, with
 * each category's callback installed through its own setter. Codes outside every listed case go to
 * the default callback. A callback must be set before a code of its category arrives: an unset
 * field is null and the call throws NullPointerException. Setting a callback again replaces the
 * previous one, so each category has at most one receiver.
 */
package com.selvinex.sdk.impl;

import com.selvinex.sdk.base.ISDKCallback;
import com.selvinex.sdk.base.YqCode;

/**
 * SDK实现结果回调模式Impl.
 */
public class MyResultListener implements ISDKCallback {

    /**
     *  初始化回调
     */
    private ISDKCallback mInitResultCallback;

    /**
     *  登录回调
     */
    private ISDKCallback mLoginCallback;

    /**
     *  登出回调
     */
    private ISDKCallback mLogoutCallback;

    /**
     *  支付结果处理回调
     */
    private ISDKCallback mPayResultCallback;

    /**
     *  切换账号回调
     */
    private ISDKCallback mSwitchAccountCallback;


    /**
     * 拉取商品结果
     */
    private ISDKCallback mQueryProductsCallback;

    /**
     * 实名认证回调
     */
    private ISDKCallback mRealNameResultCallback;


    /**
     * 默认回调
     */
    private ISDKCallback mDefaultCallback;

    @Override
    public void onResult(int code, String msg) {
        // Each code reaches exactly one callback; for example a CODE_SWITCH_ACCOUNT result goes
        // only to mSwitchAccountCallback, and a code matching no label goes to mDefaultCallback.
        // Java requires case labels to be distinct constants, so none of the YqCode constants used
        // here share a value with the literal labels.
        switch (code) {
            case YqCode.CODE_INIT_SUCCESS:
            case YqCode.CODE_INIT_FAIL:
                this.mInitResultCallback.onResult(code, msg);
                break;
            // The literal 0 is grouped with the login codes and is delivered to the login
            // callback.
            case 0:
            case YqCode.CODE_LOGIN_SUCCESS:
            case YqCode.CODE_LOGIN_FAIL:
                this.mLoginCallback.onResult(code, msg);
                break;
            case YqCode.CODE_LOGOUT_SUCCESS:
            case YqCode.CODE_LOGOUT_FAIL:
                this.mLogoutCallback.onResult(code, msg);
                break;
            // These literal codes are delivered only to the pay result callback.
            case 10:
            case 11:
            case 33:
            case 34:
            case 35:
                this.mPayResultCallback.onResult(code, msg);
                break;
            case YqCode.CODE_REAL_NAME_REG_SUC:
            case YqCode.CODE_REAL_NAME_REG_FAILED:
            case YqCode.CODE_ADDICTION_ANTI_RESULT:
                this.mRealNameResultCallback.onResult(code, msg);
                break;
            case YqCode.QueryProducts_Failed:
            case YqCode.QueryProducts_Success:
                this.mQueryProductsCallback.onResult(code, msg);
                break;
            case YqCode.CODE_SWITCH_ACCOUNT:
                this.mSwitchAccountCallback.onResult(code, msg);
                break;
            default:
                this.mDefaultCallback.onResult(code, msg);
                break;
        }
    }

    /**
     * Takes effect immediately for later onResult calls; passing null clears the category, so a
     * later code of that group would throw.
     */
    public void setInitResultCallback(ISDKCallback callback){
        this.mInitResultCallback = callback;
    }


    public void setLoginCallback(ISDKCallback callback){
        this.mLoginCallback = callback;
    }

    public void setLogoutCallback(ISDKCallback callback){
        this.mLogoutCallback = callback;
    }

    public void setPayResultCallback(ISDKCallback cb) {
        this.mPayResultCallback = cb;
    }

    public void setSwitchAccountCallback(ISDKCallback cb) {
        this.mSwitchAccountCallback = cb;
    }

    public void setQueryProductsCallback(ISDKCallback cb) {this.mQueryProductsCallback = cb;}

    public void setRealNameResultCallback(ISDKCallback cb) {this.mRealNameResultCallback = cb;}

    public void setDefaultCallback(ISDKCallback cb) {this.mDefaultCallback = cb;}
}
