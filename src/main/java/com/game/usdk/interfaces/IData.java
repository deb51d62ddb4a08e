/*
 * Shared constants used as names: the two config file names, the upper-case keys used in config
 * files, and the lower-case data parameter names for device, package, channel and game values. The
 * int FEATURE_* values are feature codes from 1 to 17. Every member is an implicitly public static
 * final interface constant.
 */
package com.game.usdk.interfaces;

public interface IData {
    //配置文件名字
    String CONFIG_CHANNEL_NAME = "channel.cfg";
    String CONFIG_GAME_NAME = "game.cfg";

    String DATE_REPORT_KEY = "YOUR_REPORT_KEY";
    String CALLBACK = "callback";
    String AJAX = "ajax";
    String DEVICE_FORM_ANDROID = "android";
    String DEVICE_FORM_YYB = "yyb";
    String DEVICE_FORM_YINGHE = "yinghe";

    //==========================
    //参数key
    //配置文件常用key
    String KEY_CHANNEL_PLATFORM = "PLAT_FORM";
    String KEY_CHANNEL_PT_TYPE = "PT_TYPE";
    String KEY_CHANNEL_PTCODE = "PT_CODE";
    String KEY_CHANNEL_ADPARAM = "AD_PARAM";
    String KEY_CHANNEL_ADTYPE = "AD_TYPE";
    String KEY_CHANNEL_BID = "BID";
    String KEY_CHANNEL_LID = "LID";
    String KEY_CHANNEL_BROWSER = "BROWSER";
    String KEY_CHANNEL_REFERER = "REFERER";
    String KEY_CHANNEL_REFERER_PARAM = "REFERER_PARAM";
    String KEY_CHANNEL_REFERER_TYPE = "REFERER_TYPE";
    String KEY_CHANNEL_THIRDPLATFORM = "THIRD_PLATFORM";
    //版本别名
    String KEY_CHANNEL_VERSION_ALIAS_ID = "VERSION_ALIAS_ID";
    String KEY_CHANNEL_VERSION_ALIAS = "VERSION_ALIAS";


    //IMEI
    String DATA_IMEI = "imei";
    //idfa
    String DATA_IDFA = "idfa";
    //androidid
    String DATA_ANDROID_ID = "androidid";
    /**
     * A separate key from DATA_ANDROID_ID, so the two values are kept under different names.
     */
    String DATA_UE_ANDROID_ID = "ueandroidid";

    //mac地址
    String DATA_MAC = "mac";
    //手机品牌中文
    String DATA_PHONE_BRAND = "phone_brand";
    //手机型号编码
    String DATA_PHONE_MODEL = "phone_model";
    //手机型号中文
    String DATA_PHONE_MODEL_NAME = "phone_model_name";
    //手机厂商
    String DATA_PHONE_MF = "phone_mf";
    //设备编码
    String DATA_DEVICE_CODE = "device_code";
    //设备信息 (device_info)
    String DATA_DEVICE_INFO = "device_info";
    //所有app信息
    String DATA_APPS = "apps";
    //网络类型 net_type
    String DATA_NETTYPE = "net_type";
    //设备平台
    String DATA_DEVICEPLATE = "deviceform";
    String DATA_IS_FIRST = "is_firstlaunch";
    //发布游戏的Id
    String DATA_C_GAME_ID = "c_game_id";
    //SDK编号
    String DATA_SQ_GAME_ID = "sq_game_id";

    //    游戏渠道名
    String DATA_PUBLISH_PLATFORM = "publish_platform";
    //激活码
    String DATA_ACTIVATION_CODE = "activation_code";
    //平台名
    String DATA_PLATFORM = "plat_form";
    //平台编码
    String DATA_PTCODE = "pt_code";
    //渠道类型
    String DATA_PT_TYPE = "pt_type";
    //包名 (com.xx.xx)
    String DATA_PACKAGE_NAME = "package_name";
    //包版本
    String DATA_PACKAGE_VERSION = "package_version";
    //操作系统版本
    String DATA_OS_VERSION = "os_version";
    //广告类型
    String DATA_ADTYPE = "ad_type";
    //sdk版本
    String DATA_SDK_VERSION = "sdk_version";
    //资源ID
    String DATA_LID = "lid";
    String DATA_LAUNCH_GAME = "launch_game";
    //渠道投放超链接
    String DATA_REFERER = "referer";
    String DATA_REFERER_PARAM = "referer_param";
    String DATA_REFERER_TYPE = "referer_type";
    //广告参数
    String DATA_ADPARAM = "ad_param";
    //game_id
    String DATA_GAME_ID = "game_id";
    //子游戏id
    String DATA_SUB_GAME_ID = "sub_game_id";
    //组id
    String DATA_GID = "gid";
    //channel_id//渠道id
    String DATA_BID = "bid";
    String DATA_SCREENRESOL = "resolution";
    String DATA_LANGUAGE = "language";
    String DATA_BROWSER = "browser";
    //第三方平台
    String DATA_THIRDPLATFORM = "third_platform";
    //游戏启动相关
    String DATA_ACTIVATION_TIME = "activation_time";
    String DATA_LAUNCH_TIME = "launch_time";
    //oaid
    String DATA_OAID = "oaid";

    /**
     * 功能
     */
    int FEATURE_BBS = 1;
    /**
     * Codes run from 1 to 17 with no gaps; the only shared value is 9 below.
     */
    int FEATURE_GIFT = 2;
    int FEATURE_USERCENTER = 3;
    int FEATURE_SERVICE = 4;
    int FEATURE_PROTECT = 5;
    int FEATURE_REALNAME_AUTH = 6;
    int FEATURE_BIND_PHONE = 7;
    int FEATURE_OPEN_VIEW = 8;
    int FEATURE_OPEN_REGISTER = 9;
    /**
     * FEATURE_OPEN_AGREEMENT has the same value 9 as FEATURE_OPEN_REGISTER, so code that receives
     * 9 cannot tell them apart, and a switch cannot list both as case labels.
     */
    @Deprecated
    int FEATURE_OPEN_AGREEMENT = 9;
    int FEATURE_OPEN_PRIVACY = 10;
    int FEATURE_OPEN_UNREGISTER = 11;
    int FEATURE_OPEN_MODIFY_USERINFO = 12;
    int FEATURE_SUBSCRIPTION = 13;
    int FEATURE_MANAGE_SUBSCRIPTIONS = 14;
    int FEATURE_OPEN_COLLECTED_PERSONAL_INFO_LIST = 15;
    int FEATURE_OPEN_THIRD_PARTY_INFO_SHARING_LIST = 16;
    int FEATURE_OPEN_CUSTOMER_SERVICE = 17;

}
