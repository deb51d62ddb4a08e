/*
 * Declares the business calls a host makes into the plugin SDK: init, login, logout, pay, exit,
 * data reporting, user-centre and web pages, and feature queries. Outcomes are reported through
 * the listener arguments, and each listener type carries the shared result codes from
 * SQPluginBaseListener. dispatch and dispatchAsync take a tag and a string payload, so new
 * operations can be added without changing this interface. The synchronous form returns a string;
 * the asynchronous form answers through SQPluginDispatchListener.dispatchComplete.
 */
package com.sq.mobile.standard.function;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.sq.mobile.standard.listener.SQPluginDispatchListener;
import com.sq.mobile.standard.listener.SQPluginEventListener;
import com.sq.mobile.standard.listener.SQPluginExitListener;
import com.sq.mobile.standard.listener.SQPluginGoPageListener;
import com.sq.mobile.standard.listener.SQPluginInitListener;
import com.sq.mobile.standard.listener.SQPluginLoginListener;
import com.sq.mobile.standard.listener.SQPluginLogoutListener;
import com.sq.mobile.standard.listener.SQPluginPayListener;
import com.sq.mobile.standard.listener.SQPluginShareListener;

/**
 * 主要用于插件管理类和插件类之间调用的业务方法
 */
public interface IBusinessFunction {

    /**
     * 统一分发接口
     * 用于处理不断增加、迭代的其他方法
     * @param funcTag  业务对应的 Tag
     * @param jsonParams 业务对应的 参数 一般为 Json 或者 String 格式
     * @return 返回格式 依据具体实现对应不同的实现逻辑
     */
    String dispatch(String funcTag, String jsonParams);


    /**
     * 异步统一分发接口
     * 用于处理不断增加、迭代的其他方法
     */

    void dispatchAsync(String funcTag, String jsonParams, SQPluginDispatchListener listener);

    ////////////////     多版本接口常量申明      /////////////////////////////
    int DATA_TYPE_SERVER_INFO = 1001;       //数据上报类型：进入游戏前登录区服信息
    int DATA_TYPE_CREATE_ROLE = 1002;       //数据上报类型：创建角色信息
    int DATA_TYPE_ENTER_GAME = 1003;        //数据上报类型：进入游戏信息
    int DATA_TYPE_ROLE_UPDATE = 1004;       //数据上报类型：角色升级信息
    /**
     * Custom event types start at 3000, which keeps them apart from the fixed codes 1001 to 1004.
     */
    int DATA_TYPE_CUSTOM_EVENT = 3000;      //游戏自定义事件数据上报类型起始值

    /**
     * String keys for report fields, kept separate from the int type codes above.
     */
    String DATATYPE = "dataType";           //数据类型
    String SERVERID = "serverId";		    //游戏服务器区ID
    String SERVERNAME = "serverName";       //游戏服务器名称
    String ROLEID = "roleId";			    //角色ID
    String ROLENAME = "roleName";           //角色名
    String ROLELEVEL = "roleLevel";		    //角色等级
    String VIPLEVEL = "vipLevel";		    //角色VIP等级
    String BALANCE = "balance";             //余额
    String EXTDATA = "extData";        //扩展数据

    /**
     * 设置事件监听回调
     */
    void addEventCallback(SQPluginEventListener eventCallback);

    /**
     * 打开用户中心界面
     */
    void openUserCenter(int gravity);

    /**
     * 退出游戏时调用
     */
    void exit(Context context , SQPluginExitListener listener);

    /**
     * 调用SDK初始化
     */
    void init(Activity activity, SQPluginInitListener listener);

    /**
     * 登录方法
     */
    void login(Activity action, SQPluginLoginListener listener);

    /**
     * 注销方法
     */
    void logout(SQPluginLogoutListener listener);
    /**
     * Takes an SQPluginLogoutListener rather than an SQPluginSwitchAccountListener; both declare
     * the same logoutSuccess and logoutFail methods.
     */
    void setSwitchListener(SQPluginLogoutListener listener);

    /**
     * 支付方法
     *
     * @param context，上下文context
     * @param payParamsJson，支付信息，JSON格式
     * @param callback，支付的回调
     *
     */
    void pay(Context context, String payParamsJson, SQPluginPayListener callback);

    /**
     * 提交礼包码的方法
     */
    void postGiftCode(String referStr);

    /**
     * 设置是否来自H5
     */
    void setFromH5(boolean isFromH5);

    /**
     * 设置分享回调
     */
    void setShareCallback(SQPluginShareListener callback);

    /**
     * 功能能力
     * @param feature  功能类型
     */
    void performFeature(int feature, final SQPluginGoPageListener listener);

    void reportData(Bundle dataBudle);

    /**
     * 当前SDK是否支持该功能
     */
    boolean isFeatureSupported(final int feature);


    /**
     *   按类型打开用户中心界面
     */
    void openUserCenterViewByType(int type);


    /**
     * 绑定手机
     */
    void bindPhone(SQPluginGoPageListener listener);

    /**
     * The outcome goes through SQPluginGoPageListener, as for performFeature and bindPhone.
     */
    void openWebView(String url, SQPluginGoPageListener listener);

    void reportScene(String reportScene);

    /**
     * 打开客服中心
     */
    void openCustomerService();
}
