/*
 * Constant endpoint addresses used by the SDK: package initialisation, login token verification,
 * order creation, real-name checking and submission, anti-addiction pushes, activity toggles and
 * click reports, first-entry and advertising data reports, event and analytics reporting, share
 * reports and share configuration, ad configuration, and the agreement and privacy list pages.
 * Several addresses carry fixed query parameters selecting a controller and action.
 * URL_FIRST_REPORT_V2 and URL_DATA_REPORT hold the same value, so both reports go to one endpoint.
 */
package com.game.usdk;

public class UrlConfig {

    /**
     * The private constructor keeps this class as a holder of static constants only; it is never
     * instantiated.
     */
    private UrlConfig(){
    }

    /***
     * 初始化接口
     */
    public static final String URL_U_INIT = "https://gameapi.example/index.php?c=app-pakageinfo";

    /**
     * 登录验证接口
     */
    public static final String URL_U_VERIFY_TOKEN = "https://account-api.example/index.php?c=sdk-login&a=act_login";
    /**
     *支付接口
     */
    public static final String URL_U_ORDER_V2 = "https://pay-api.example/index.php?c=order_android_sdk&a=create_order_v2";

    /**
     * check real-name auth url
     */
    public static final String URL_CHECK_AUTH = "https://account-api.example/index.php?c=api-check_realname&a=check";

    /**
     * 去实名认证
     */
    public static final String URL_AUTH_REALNAME = "https://account-api.example/index.php?c=api-realname&a=set_realname";

    /**
     * 防沉迷
     */
    public static final String URL_AUTH_ANTI_ADDICATION = "https://account-api.example/index.php?c=api-push&a=send";

    /**
     * SDK活动开关接口
     */
    public static final String URL_ACTIVITIES_PUSH = "https://activity-api.example/?c=c_entrance&a=ys_icon&f=clientsdk&system=android";

    /**
     * 活动上报地址
     */
    public static final String URL_ACTIVITIES_REPORT = "https://data-a.example/api/v1/gn/app/platform/activity/click?apikey=YOUR_API_KEY&id=17";

    /***
     * 首次进入游戏数据上报
     */
    public static final String URL_FIRST_REPORT_V2 = "https://outer-api.example/index.php?c=android_sdk";

    /**
     * 广告版数据上报
     */
    public static final String URL_DATA_REPORT = "https://outer-api.example/index.php?c=android_sdk";

    /**
     * Event reporting endpoint; like the activity click and share report addresses, it passes its
     * key as a query parameter.
     */
    public static final String URL_REPORT_EVENT = "http://data-b.example/api/v1/gn/app/platform/event?apikey=YOUR_API_KEY";

    /**
     * 数据统计上报接口
     */
    public static final String URL_DATA_STATISTICS = "https://data-c.example/api/v1/gn/app/app_event_analytics";

    /**
     * 分享上报地址
     */
    public static final String URL_SHARE_REPORT = "https://data-c.example/api/v1/gn/yf/scf/sdk_share_report?apikey=YOUR_API_KEY";

    // 广告SDK配置
    public static final String URL_GET_AD_CONFIG = "https://gameapi.example/index.php?c=app-pakageinfo&a=ad";

    //获取分享配置接口
    public static final String URL_SHARE_PARAMS = "https://activity-api.example/?c=c_wxshare&a=conf_info&f=clientsdk&version=v2";
    //协议url
    public static final String URL_AGREEMENT = "https://h5.example/sdk_agreement.html?from=sdk";

    //收集个人信息list页面
    public static final String URL_COLLECTED_PERSONAL_INFO_LIST = "https://h5.example/sdkpage/personal.html";
    //第三方信息共享list页面
    public static final String URL_THIRD_PARTY_INFO_SHARING_LIST = "https://h5.example/sdkpage/thirdinfo.html";

}
