/*
 * Payment plugin contract, type 2: pay submits a GameUOrder and reports the result through
 * GameUPayListener, and manageAllSubscriptions opens subscription management. It also declares six
 * negative status codes, -1001 to -1006.
 */
package com.game.usdk.interfaces;

import android.content.Context;

import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.model.GameUOrder;

/**
 * 支付插件的接口
 */
public interface IGamePayPluginApi extends IPlugin {

    int PLUGIN_TYPE = 2;

    int APP_PAY_STATIC_CODE_N1001 = -1001;

    int APP_PAY_STATIC_CODE_N1002 = -1002;

    int APP_PAY_STATIC_CODE_N1003 = -1003;

    int APP_PAY_STATIC_CODE_N1004 = -1004;

    int APP_PAY_STATIC_CODE_N1005 = -1005;

    int APP_PAY_STATIC_CODE_N1006 = -1006;

    void pay(Context context, GameUOrder data, GameUPayListener listener);

    /**
     * 管理所有订阅
     */
    void manageAllSubscriptions(Context context);
}
