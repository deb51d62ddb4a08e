/*
 * Collects shared SDK constants: configuration key strings, server path suffixes, plugin type
 * numbers and event type codes. Each key string holds its own constant name as its value, each
 * path suffix begins with a slash, and the plugin and event groups are separate number ranges. All
 * of them are compile-time constants, so Java copies their values into the code that uses them,
 * and changing a number needs that code rebuilt.
 */
package com.selvinex.sdk.base;

public class Constants {

    /**
     * The value is the literal name, not a version, so it works as a lookup key; the same holds
     * for AppId, AppKey and the other upper-case string keys below.
     */
    public static final String SDK_VERSION_CODE = "SDK_VERSION_CODE";
    public static final String SDK_VERSION_NAME = "SDK_VERSION_NAME";

    public static final String AppId = "APPID";
    public static final String AppKey = "APPKEY";

    public static final String SERVER_URL = "SERVER_URL";

    /**
     * Each END_PATH value is only a suffix starting with a slash; no base address is stored in
     * this class.
     */
    public static final String LOGIN_URL_END_PATH = "/user/getTokenPro";
    public static final String AUTH_URL = "AUTH_URL";

    public static final String ORDER_URL_END_PATH = "/pay/getOrderIDPro";
    public static final String ORDER_URL = "ORDER_URL";

    public static final String Analytics_URL_END_PATH = "/user";
    public static final String ANALYTICS_URL = "ANALYTICS_URL";

    public static final String SUB_CHANNEL = "SUB_CHANNEL";

    public static final String CHANNEL = "CHANNEL";

    public static final String ANALYTICS = "ANALYTICS";
//实现得接口
    public static final int PLUGIN_TYPE_USER = 1;   // 用户
    /**
     * Plugin type numbers 1 to 9; IUser, IPay, IAnalytics, IApplication and IResLifecycleCallback
     * each take one of these as their PLUGIN_TYPE.
     */
    public static final int PLUGIN_TYPE_PAY = 2;    // 支付
    public static final int PLUGIN_TYPE_PUSH = 3;   // 推送
    public static final int PLUGIN_TYPE_SHARE = 4;  // 分享
    public static final int PLUGIN_TYPE_ANALYTICS = 5;  // 统计
    public static final int PLUGIN_TYPE_DOWNLOAD = 6;  // 渠道下载
    public static final int PLUGIN_TYPE_AD = 7; // 广告
    public static final int PLUGIN_TYPE_APPLICATION = 8; // application 生命周期回调 通知各个插件
    public static final int PLUGIN_TYPE_RES_LIFECYCLE = 9; // 资源文件生命周期

    /**
     * Event type codes begin here; this 9 fills the gap between TYPE_SELECT_SERVER (8) and
     * TYPE_UP_ROLE (10).
     */
    public static final int TYPE_APPSFLYER_EVENT = 9;
    //注册
    public static final int TYPE_ACCOUNT_REGISTER = 1;
    //登录
    public static final int TYPE_ACCOUNT_LOGIN = 2;
    //创建角色
    public static final int TYPE_CREATE_ROLE = 3;
    //登录角色
    public static final int TYPE_LOGIN_ROLE = 4;
    //虚拟币交易
    public static final int TYPE_VIRTUAL_TRADING = 5;
    //有效角色
    public static final int TYPE_EFFECTIVE_ROLE = 6;
    //游戏时长
    public static final int TYPE_DURATION = 7;
    //选择区服
    public static final int TYPE_SELECT_SERVER = 8;

    /**
     * Declared before TYPE_UP_ROLE although its value is higher, so the list is not in numeric
     * order; check every value before adding one.
     */
    public static final int TYPE_INGOT_CONSUME = 11;
    //升级
    public static final int TYPE_UP_ROLE = 10;
    //战斗力变化
    public static final int TYPE_POWER_CHANGE = 12;

    /**
     * Codes from 101 up and from 1001 up form further blocks; start and end events take
     * consecutive numbers, as 102/103 and 104/105.
     */
    public static final int TYPE_TP2Sdk_EVENT = 101;

    public static final int TYPE_BBT_AF = 1001;
    public static final int TYPE_BBT_EVENT = 1002;
    public static final int TYPE_HOTFIX_START_EVENT = 102;
    public static final int TYPE_HOTFIX_END_EVENT = 103;

    public static final int TYPE_SHOW_SPLASH_EVENT = 104;
    public static final int TYPE_SHOW_SPLASH_END_EVENT = 105;
    /**
     * 角色页面登录
     */
    public static final int TYPE_ROLE_PAGE_EVENT = 106;
    /**
     * 角色退出
     */
    public static final int TYPE_ROLE_LOGOUT_EVENT = 107;
    /**
     * 新手引导完成事件
     */
    public static final int TYPE_ROLE_NEW_COMPLETE_EVENT = 108;
    /**
     * 初始化开始
     */
    public static final int TYPE_GAME_INIT_START_EVENT = 109;
    /**
     * 初始化结束
     */
    public static final int TYPE_GAME_INIT_COMPLETE_EVENT = 110;
    /**
     * 游戏登录完成
     */
    public static final int TYPE_GAME_LOGIN_EVENT = 111;
}
