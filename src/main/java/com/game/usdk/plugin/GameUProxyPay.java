/*
 * Routes payment and subscription calls to one pay plugin held by a lazily created singleton. The
 * plugin comes from PluginFactory in initPlugin or from setPayPlugin, and whichever ran last is
 * used. Until a plugin is present, pay and manageAllSubscriptions show a toast and return, and
 * isSupportMethod reports false.
 */
package com.game.usdk.plugin;

import android.content.Context;
import android.util.Log;

import com.game.usdk.GameUSDK;
import com.game.usdk.PluginFactory;
import com.game.usdk.interfaces.IGamePayPluginApi;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.xutils.tools.utils.ToastUtil;

/**
 * SDK支付接口策略管理
 *
 */
public class GameUProxyPay implements IGamePayPluginApi {

    public static String TAG = GameUProxyPay.class.getSimpleName();

    private static GameUProxyPay instance;
    private IGamePayPluginApi payPlugin;

    private GameUProxyPay() {}

    /**
     * Synchronized so that concurrent first calls cannot create two proxies holding different
     * plugins.
     */
    public static synchronized GameUProxyPay getInstance() {
        if (instance == null)
            instance = new GameUProxyPay();
        return instance;
    }

    public void initPlugin(){
        // 2: 支付插件类型
        payPlugin = (IGamePayPluginApi) PluginFactory.getInstance().initPlugin(IGamePayPluginApi.PLUGIN_TYPE);
        // A null result is only logged; later pay calls then take the toast path.
        if(payPlugin == null){
            Log.e(TAG, "initPlugin , Plugin is NULL,Don't support [Pay] Plugin,use DEFAULT");
        }
    }

    /**
     * 对外暴露设置支付插件接口
     */
    public void setPayPlugin(IGamePayPluginApi payPlugin){
        this.payPlugin = payPlugin;

    }

    @Override
    public void pay(Context context,GameUOrder order, GameUPayListener listener) {
        // With no plugin, the listener is never called, so the caller gets no pay result. The
        // toast uses the SDK-wide context rather than the one passed in.
        if (payPlugin == null){
            ToastUtil.toast(GameUSDK.getInstance().getContext(), "[PAY] plugin未配置，请检查。");
            return;
        }
        payPlugin.pay(context, order,listener);
    }

    @Override
    public void manageAllSubscriptions(Context context) {
        if (payPlugin == null){
            ToastUtil.toast(GameUSDK.getInstance().getContext(), "[PAY] plugin未配置，请检查。");
            return;
        }
        payPlugin.manageAllSubscriptions(context);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return payPlugin == null ? false : payPlugin.isSupportMethod(methodName);
    }

}
