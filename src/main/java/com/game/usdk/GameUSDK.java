/*
 * Acts as the single entry point the game calls for setup, login, payment, logout, exit, lifecycle
 * forwarding and data reporting, handing each call to the user or pay proxy plugin while posting
 * analytics events around it. init first reads manifest meta-data and asset config, then waits for
 * the privacy agreement dialog before it sets up permissions, crash reporting, device info, the
 * package-info request, app quality, plugins and push. Callbacks from the plugins pass through
 * wrapper listeners that call the game's listener and post a success or failure event. Many public
 * calls wrap the plugin call in a try/catch that reports the exception through reportApiException.
 * Shared state such as appId, pid, outChildGameID and the channel stored in DataReportManager is
 * filled during init, so getters return empty or default values before it runs.
 */
package com.game.usdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.game.usdk.interfaces.IData;
import com.game.usdk.interfaces.IGamePayPluginApi;
import com.game.usdk.interfaces.IGameUserPluginApi;
import com.game.usdk.listener.GameUAgreementListener;
import com.game.usdk.listener.GameUBaseListener;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameURealNameListener;
import com.game.usdk.listener.GameUSwitchAccountListener;
import com.game.usdk.manager.AntiAddictionManager;
import com.game.usdk.manager.AppQualityManager;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.manager.EventManager;
import com.game.usdk.manager.LoginTypeManager;
import com.game.usdk.manager.PushManager;
import com.game.usdk.manager.SelfCheckManager;
import com.game.usdk.manager.ShareRequestManager;
import com.game.usdk.model.GameUChannel;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUInitParams;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUParams;
import com.game.usdk.model.GameURespOfInit;
import com.game.usdk.model.GameUser;
import com.game.usdk.model.UserInformation;
import com.game.usdk.plugin.GameUProxyPay;
import com.game.usdk.plugin.GameUProxyUser;
import com.game.usdk.weidget.GameUSDKAgreementDialog;
import com.game.usdk.weidget.GameUSDKNoticeDialog;
import com.game.usdk.weidget.GameUSDKSplashView;
import com.game.usdk.weidget.GameUSDKUpdateDialog;
import com.game.usdk.xutils.SDKTools;
import com.game.usdk.xutils.http.net.SDKNetworkApi;
import com.game.usdk.xutils.http.net.SDKNetworkCallback;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.DBUtil;
import com.game.usdk.xutils.tools.utils.DeviceUUIDFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galrotor.base.permissions.PermissionsManager;
import com.galrotor.component.appquality.AppQuality;
import com.galrotor.component.deviceinfo.DeviceInfo;
import com.galrotor.component.deviceinfo.OnOaidListener;
import com.galrotor.component.sqpermissions.SQPermissionsRequestRationaleViewHolder;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Implements the pay, user and data plugin interfaces, so one object serves every call the game
 * makes; obtain it through getInstance, because the constructor is private.
 */
public class GameUSDK implements IGamePayPluginApi, IGameUserPluginApi, IData {
    /**
     * Lazily created singleton, assigned only inside getInstance.
     */
    private static GameUSDK instance;

    private static final String BUGLY_APP_ID_KEY = "BUGLY_APP_ID";
    private GameUSwitchAccountListener switchAccountListener;
    /**
     * Fallback pid used when config_sdk.properties has no UNION_PID; it is also the starting value
     * of pid and interceptorPid until initConfigFromAssets runs.
     */
    public static final String PID_DEFAULT = "37h5";
    /**
     * Value of the install_channel meta-data that, together with the matching pid, makes
     * initConfigFromAssets append "_ad" to a c_game_id built from VERSION_ALIAS.
     */
    public static final String HUAWEI_AD_CHANNEL = "AppGallery_AD";
    private Context mContext;
    private GameUParams gameUParams;
    /**
     * Starts as an empty GameUser rather than null, so getGameUser returns an object until
     * setGameUser replaces it.
     */
    private GameUser gameUser = new GameUser();
    private GameUGameData gameUGameData;
    private GameUSDKAdPlugin mGameUSDKAdPlugin;
    private GameUSDKSharePlugin mGameUSDKSharePlugin;
    /**
     * Filled from the SDK.GAMEID meta-data by initParamsFromMetaData and stays "" until then.
     */
    private String appId = "";
    private String sqGameId = "";
    /**
     * Child game id returned by getChildGameId: the channel's c_game_id by default, replaced by
     * VERSION_ALIAS_ID when that value is all digits.
     */
    private String outChildGameID = "";
    private String appKey = "";
    private boolean isFromH5 = false;
    private final Gson gson = new Gson();
    /**
     * Last parsed package-info response; stays null until initRequest gets a successful reply.
     */
    private GameURespOfInit initResp;
    /**
     * Device UUID captured in initConfigFromAssets and returned by getClientId.
     */
    private String clientId = "";
    private String pid = PID_DEFAULT;
    private String interceptorPid = PID_DEFAULT;
    /**
     * Guards initPlugs so the user and pay plugins are loaded once, even though both onCreate and
     * the agreement callback of init call it.
     */
    private boolean isPluginLoaded = false;

    private GameUSDK() {
        // The debug flag is read once here, when the singleton is first created.
        LoggerU.setDebug(GameUSDKCheckList.isDebug);
    }

    /**
     * Synchronized so two threads making the first call at the same time still end up with one
     * instance.
     */
    public static synchronized GameUSDK getInstance() {
        if (instance == null) {
            instance = new GameUSDK();
        }

        return instance;
    }

    @Override
    @Deprecated
    public void onCreate(Bundle savedInstanceState) {
        // Deprecated overload that forwards with a null Activity, so the plugin's onCreate and the
        // splash view get no Activity.
        onCreate(null, savedInstanceState);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        try {
            // Posts the create event, then loads the plugins so GameUProxyUser has them before
            // onCreate is forwarded to it. An exception at any step skips the steps after it and
            // is reported under the ON_CREATE error event.
            EventManager.postEvent(EventManager.Event.EVENT_ACTIVITY_CREATE, null);
            //初始化插件
            initPlugs();
            //通知插件 onCreate
            GameUProxyUser.getInstance().onCreate(activity, savedInstanceState);
            //添加闪屏
            addSplashView(activity);
        } catch (Exception e) {
            e.printStackTrace();
            reportApiException(EventManager.Event.EVENT_POLYMERIZATION_API_ERROR_ON_CREATE, e);
        }
    }

    private void addSplashView(Activity activity) {
        // Splash text comes from the asset splash.cfg; when it is missing or empty the splash is
        // skipped with only a warning.
        String splashInfo = SDKTools.readConfig2Str(activity, "splash.cfg");
        if (TextUtils.isEmpty(splashInfo)) {
            LoggerU.w("闪屏未配置");
            return;
        }
        LoggerU.i("闪屏内容：\n" + splashInfo);
        GameUSDKSplashView splashView = new GameUSDKSplashView(activity);
        // The view is shown first and its messages are set afterwards.
        splashView.show();
        splashView.setMsgs(splashInfo);
    }

    public GameUSwitchAccountListener getSwitchAccountListener() {
        return switchAccountListener;
    }

    /**
     * Stores a wrapper, not the given listener: logoutSuccess posts the switch-account event
     * before it calls the game's listener, while logoutFail is forwarded with no event.
     * getSwitchAccountListener returns this wrapper.
     */
    public void setSwitchAccountListener(final GameUSwitchAccountListener listener) {
        switchAccountListener = new GameUSwitchAccountListener() {
            @Override
            public void logoutSuccess() {
                EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_CALLBACK_SWITCH_ACCOUNT_LISTENER, null);
                listener.logoutSuccess();
            }

            @Override
            public void logoutFail(int code, String errMsg) {
                listener.logoutFail(code, errMsg);
            }
        };

    }

    /**
     * 单独展示隐私协议弹框
     *
     * @param context  上下文
     * @param listener 监听用户是否点击同意隐私协议
     */
    public void showAgreementDialog(final Context context, final GameUAgreementListener listener) {
        // Loads the meta-data and asset config the dialog may need, then shows the agreement
        // dialog and calls listener.onSuccess when the user confirms. None of the other init steps
        // run. The no-op init listener drops a missing-appId failure, and an
        // IllegalArgumentException from initParamsFromMetaData is caught here and reported.
        try {
            //初始化监听器
            GameUInitListener initListener = new GameUInitListener() {
                @Override
                public void initSuccess() {

                }

                @Override
                public void initFail(int code, String msg) {

                }
            };

            //读取启动配置
            initParamsFromMetaData(context, initListener);
            initConfigFromAssets(context, initListener);

            //显示隐私协议弹框
            AntiAddictionManager.getInstance().showAgreementDialog(context, () -> {
                listener.onSuccess();
            });
        } catch (Exception e) {
            e.printStackTrace();
            reportApiException(EventManager.Event.EVENT_POLYMERIZATION_API_ERROR_SHOW_AGREEMENT_DIALOG, e);
        }
    }

    @Override
    public void init(final Context context, final GameUInitListener listener) {
        // Saved first because getContext is read later by initBugly, the package-info response
        // handler and initDeviceInfo.
        mContext = context;

        //付费自检
        SelfCheckManager.init(context.getApplicationContext());

        EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_INIT, null);
        // Wraps the game's listener: success calls the game first and then posts INIT_SUCCESS;
        // failure calls the game and then posts INIT_FAILED with code and msg in the extra map.
        GameUInitListener initListener = new GameUInitListener() {
            @Override
            public void initSuccess() {
                listener.initSuccess();
                EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_INIT_SUCCESS, null);
            }

            @Override
            public void initFail(int code, String msg) {
                listener.initFail(code, msg);
                HashMap<String, String> extra = new HashMap<>();
                extra.put("code", code + "");
                extra.put("msg", msg);
                EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_INIT_FAILED, extra);
            }
        };

        //读取启动配置
        initParamsFromMetaData(context, initListener);
        // initParamsFromMetaData runs just before this, so sqGameId is already set when
        // initConfigFromAssets builds the fallback c_game_id from getSQGameId. Both run before the
        // dialog, so appId, pid and the channel exist even if the user has not confirmed yet.
        initConfigFromAssets(context, initListener);

        //显示隐私协议弹框
        AntiAddictionManager.getInstance().showAgreementDialog(context, new GameUSDKAgreementDialog.AgreementDialogCallback() {
            @Override
            public void onConfirm() {
                // Everything in this block runs only after the user confirms the agreement. The
                // order matters: DeviceInfo.init comes before initDeviceInfo asks for the OAID;
                // initDeviceInfo writes key_first_launch_time before initAppQuality reads it, so a
                // first launch still gets an activation time; initPlugs loads the plugins before
                // GameUProxyUser.init uses them. The wrapped initListener goes to the plugin, so
                // in this file initSuccess reaches the game only through the plugin.
                try {
                    //初始化权限框架
                    PermissionsManager permissionsManager = PermissionsManager.getInstance();
                    permissionsManager.setFollowSystemFontSize(false);
                    permissionsManager.setPermissionsRequestRationaleViewHolder(new SQPermissionsRequestRationaleViewHolder(true));

                    //初始化异常上报
                    initBugly(context);

                    //初始化设备信息
                    DeviceInfo.init(context, "");

                    //初始化运营商信息
                    UserInformation.getInstance().initCellPhoneInfo(context);

                    //如果有插件，发送初始化消息
                    EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_ACCEPT_AGREEMENT, null);

                    //发送初始化接口请求
                    initRequest(context);

                    //初始化设备信息
                    initDeviceInfo();

                    //初始化应用质量
                    initAppQuality(context);

                    //初始化（支付、登录插件）
                    initPlugs();

                    //启用事件上报
                    EventManager.enableEvent();

                    //支付、登录插件中初始化
                    GameUProxyUser.getInstance().init(context, initListener);

                    //初始化推送
                    PushManager.getInstance().init(GameUSDKApplicationProxy.getInstance().getApplication(), "com.game.usdk.plugin.getui.GTPush");

                    //初始化分享管理器
                    ShareRequestManager.getInstance().init(context);
                    //显示付费自检按钮
                    SelfCheckManager.showSelfCheckFloatButton((Activity) context);
                } catch (Exception e) {
                    // Any exception in these steps, including a ClassCastException from the final
                    // cast when init was given a non-Activity context, reaches the game's own
                    // listener rather than the wrapper. So no INIT_FAILED event is posted, only
                    // the API_ERROR_INIT report. Steps that finished before the exception stay
                    // done.
                    e.printStackTrace();
                    if (listener != null) {
                        listener.initFail(GameUBaseListener.CODE_FAIL, GameUBaseListener.MESSAGE_API_ERROR);
                    }
                    reportApiException(EventManager.Event.EVENT_POLYMERIZATION_API_ERROR_INIT, e);
                }
            }
        });
    }

    private void initBugly(Context context) {
        // The stored state defaults to 1, so crash reporting is on for a first run; a package-info
        // response with bugly state 0 stores 0 and turns it off from the next init on.
        int state = DBUtil.getInteger(getContext(), "db_usdk_game", "key_sp_bugly_state", 1);
        LoggerU.i("[initBugly] bugly state in db: " + state);
        if (state != 1) {
            return;
        }
        Bundle metaData = SDKTools.getMetaData(context);
        LoggerU.i("[initBugly] bugly app id metaData: " + metaData);
        // Without meta-data, or without a BUGLY_APP_ID entry, crash reporting is silently skipped.
        if (metaData == null || !metaData.containsKey(BUGLY_APP_ID_KEY)){
            return;
        }
        String appId = metaData.getString(BUGLY_APP_ID_KEY);
        LoggerU.i("[initBugly] bugly app id: " + appId);
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        // 初始化Bugly
        try {
            // The crash report class is loaded by reflection, so the app works without that
            // library; each failure is only logged and never rethrown, so init continues.
            Class<?> crashReportClass = Class.forName("com.tencent.bugly.crashreport.CrashReport");
            Method initCrashReportMethod = crashReportClass.getMethod("initCrashReport", Context.class, String.class, boolean.class);
            initCrashReportMethod.invoke(null, context, appId, false);
        } catch (ClassNotFoundException e) {
            LoggerU.e("Bugly not integrated.");
        } catch (NoSuchMethodException e) {
            LoggerU.e("Method CrashReport.initCrashReport(Context, String, boolean) not found.");
        } catch (Throwable t) {
            LoggerU.e("invoke CrashReport.initCrashReport() failed.");
            t.printStackTrace();
        }
    }

    private void initRequest(Context context) {
        // The init params are turned into JSON and parsed back into a String map, which turns the
        // object's fields into the key/value form that postRequest takes.
        GameUInitParams initParams = new GameUInitParams(context);
        String params_json = gson.toJson(initParams);
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        HashMap<String, String> reqMap = gson.fromJson(params_json, type);
        SDKNetworkApi sdkNetworkApi = new SDKNetworkApi(context, false);
        sdkNetworkApi.postRequest("https://gameapi.usdk.example/index.php?c=app-pakageinfo", reqMap, new SDKNetworkCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                LoggerU.i("[init] resp Success, data:" + data + ",msg:" + msg);
                try {
                    // Parses the data field of the reply; when data is empty the result is null
                    // and handling stops after the error log.
                    initResp = gson.fromJson(data, GameURespOfInit.class);
                    LoggerU.d("initResp:" + gson.toJson(initResp));
                    //配置下发处理
                    if (initResp == null) {
                        LoggerU.e("GameUSDK [init] failed, initResp is NULL");
                        return;
                    }
                    LoggerU.i("initResp:" + initResp.toString());
                    //是否开启异常上报
                    int buglyState = 1;
                    if (initResp.getBuglyConfig() != null && initResp.getBuglyConfig().state == 0) {
                        buglyState = 0;
                    }
                    DBUtil.setInteger(getContext(), "db_usdk_game", "key_sp_bugly_state", buglyState);
                    LoggerU.i("initResp, bugly state=" + buglyState);


                    //提醒更新
                    try {
                        if (initResp.getUpdateConfig() != null && !TextUtils.isEmpty(initResp.getUpdateConfig().updateUrl)) {
                            String updateMsg = initResp.getUpdateConfig().updateMsg;
                            String updateUrl = initResp.getUpdateConfig().updateUrl;
                            GameUSDKUpdateDialog updateDialog = new GameUSDKUpdateDialog(getContext());
                            updateDialog.show();
                            updateDialog.setUpdateUrl("" + updateUrl);
                            updateDialog.setUpdateMsg("" + updateMsg);
                        }
                    } catch (Exception e) {
                        LoggerU.e("聚合SDK解析更新配置异常！");
                        e.printStackTrace();
                    }
                    //弹出公告弹框
                    String noticeTitle;
                    // The notice appears only when its msg is non-empty; an empty title falls back
                    // to "公告".
                    if (initResp.getNoticeConfig() != null && !TextUtils.isEmpty(initResp.getNoticeConfig().msg)) {
                        if (TextUtils.isEmpty(initResp.getNoticeConfig().title)) {
                            noticeTitle = "公告";
                        } else {
                            noticeTitle = initResp.getNoticeConfig().title;
                        }
                        GameUSDKNoticeDialog noticeDialog = new GameUSDKNoticeDialog(getContext());
                        noticeDialog.show();
                        noticeDialog.setTitle(noticeTitle);
                        noticeDialog.setNoticeMsg("" + initResp.getNoticeConfig().msg);
                    }
                    // Only an explicit ad state of 0 turns ad support off on the lazily created ad
                    // plugin; any other state, or a missing ad config, leaves it unchanged.
                    if (initResp.getAdConfig() != null && initResp.getAdConfig().state == 0) {
                        getInstance().getAdPlugin().setSupportAd(false);
                    }
                } catch (Exception e) {
                    // Parse or dialog errors are only printed, so the game's init callback does
                    // not depend on this response.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String msg, String data) {
                // Server and network errors are only logged; nothing is retried and no listener is
                // told.
                LoggerU.e("GameUSDK [init] failed,code:" + code + ",msg:" + msg);
            }

            @Override
            public void onNetError(String errorMsg) {
                LoggerU.e("GameUSDK [init] failed,msg:" + errorMsg);
            }
        });

    }

    private void initDeviceInfo() {
        //存储首次激活时间
        boolean isFirst = DBUtil.getBoolean(getContext(), "db_usdk_game", "key_is_first", true);
        if (isFirst) {
            DBUtil.setBoolean(getContext(), "db_usdk_game", "key_is_first", false);
            DBUtil.setString(getContext(), "db_usdk_game", "key_first_launch_time", "" + System.currentTimeMillis() / 1000L);
        }
        //初始化OAID 及上报管理器
        DeviceInfo.getOAID(new OnOaidListener() {
            @Override
            public void onSuccess(String oaid) {
                LoggerU.i("聚合SDK获取到OAID：" + oaid);
                DataReportManager.getInstance().setOAID(oaid);
            }
        });
    }

    private void initAppQuality(Context context) {
        // The activation code is the device UUID and the activation time is the first-launch value
        // written by initDeviceInfo. The channel fields become "" when no channel is stored.
        // Calling getPlatformId here also posts its GET_PLATFORM_ID event.
        final String activationCode = DeviceUUIDFactory.getInstance(context).getDeviceUUID();
        final String activationTime = DBUtil.getString(context, "db_usdk_game", "key_first_launch_time");
        String guid = DataReportManager.getInstance().getGUID();
        GameUChannel channel = DataReportManager.getInstance().getGameChannel();
        String childGameId = channel != null ? channel.c_game_id : "";
        String referer = channel != null ? channel.referer : "";
        String refererParam = channel != null ? channel.referer_param : "";
        AppQualityManager.init(context, true, activationCode, activationTime, this.getPlatformId(), this.getAppId(),
                guid, childGameId, referer, refererParam);
    }

    //加载插件
    private void initPlugs() {
        // Both onCreate and the agreement callback call this, so the flag makes the second call a
        // no-op.
        if (!isPluginLoaded) {
            GameUProxyUser.getInstance().initPlugin();
            GameUProxyPay.getInstance().initPlugin();
            isPluginLoaded = true;
        }
    }


    /**
     * 获取渠道号 与 pid
     *
     * @param context
     */
    public GameUParams initConfigFromAssets(Context context, GameUInitListener listener) {
        // Parses config_sdk.properties into GameUParams, which getParams then returns. pid falls
        // back to PID_DEFAULT, and interceptorPid falls back to the already resolved pid: with
        // both keys empty both become "37h5"; with UNION_PID "abc" and no interceptor key both
        // become "abc".
        Map<String, String> configs = SDKTools.getAssetPropConfig(context, "config_sdk.properties");
        gameUParams = new GameUParams(configs);
        pid = gameUParams.getString("UNION_PID");
        interceptorPid = gameUParams.getString("UNION_PID_INTERCEPTOR");
        if (TextUtils.isEmpty(pid)) {
            pid = PID_DEFAULT;
            LoggerU.e("pid not config, DEFAULT value be set ! => " + pid);
        }
        if (TextUtils.isEmpty(interceptorPid)) {
            interceptorPid = pid;
            LoggerU.w("interceptorPid not config, set pid  ! => " + interceptorPid);
        }
        LoggerU.i("pid  => " + pid + ",interceptorPid:" + interceptorPid);


        // An existing channel in DataReportManager is reused, so a c_game_id or pt_type it already
        // holds is kept, while the fields below are overwritten from channel.cfg on every call.
        GameUChannel gameChannel = DataReportManager.getInstance().getGameChannel();
        if (gameChannel == null) {
            gameChannel = new GameUChannel();
        }
        //读取配置文件channel.cfg中的渠道id
        Properties prop = SDKTools.readPropertites(context, "channel.cfg");
        // Each key falls back to the default shown when channel.cfg lacks it. REFERER defaults to
        // getPlatformId, which returns the pid resolved above.
        gameChannel.third_platform = prop.getProperty("THIRD_PLATFORM", "");
        gameChannel.pt_code = prop.getProperty("PT_CODE", "h5yx");
        gameChannel.browser = prop.getProperty("BROWSER", "");
        gameChannel.plat_form = prop.getProperty("PLAT_FORM", "h5sdk");
        gameChannel.referer_type = prop.getProperty("REFERER_TYPE", "h503");
        gameChannel.referer = prop.getProperty("REFERER", getInstance().getPlatformId());
        gameChannel.referer_param = prop.getProperty("REFERER_PARAM", "jhsdk");
        gameChannel.ad_param = prop.getProperty("AD_PARAM", "jhsdk");
        gameChannel.ad_type = prop.getProperty("AD_TYPE", "");
        gameChannel.bid = prop.getProperty("BID", "");
        gameChannel.lid = prop.getProperty("LID", "");
        String ptTypeFromConfig = gameUParams.getString("PT_TYPE");
        LoggerU.i(" get PT_TYPE from config:" + ptTypeFromConfig);
        // PT_TYPE from config_sdk.properties is used only when the channel has no pt_type yet and
        // the value is non-empty and not the text "null" in any letter case; failing both, pt_type
        // becomes "2".
        if (TextUtils.isEmpty(gameChannel.pt_type)
                && !TextUtils.isEmpty(ptTypeFromConfig)
                && !ptTypeFromConfig.toLowerCase().equals("null")
        ) {
            LoggerU.i(" set PT_TYPE from config:" + ptTypeFromConfig);
            gameChannel.pt_type = ptTypeFromConfig;
        }
        if (TextUtils.isEmpty(gameChannel.pt_type)) {
            LoggerU.i("\n get PT_TYPE is null, set PT_TYPE default!\n");
            gameChannel.pt_type = "2";
        }

        //从配置文件 中读取 版本别名&版本别名ID
        String data_version_alias = prop.getProperty("VERSION_ALIAS", "");
        // The alias and alias id drive the fallback c_game_id below and the numeric override of
        // outChildGameID.
        String data_version_alias_id = prop.getProperty("VERSION_ALIAS_ID", "");

        //如果没有从 渠道号或是渠道文件中获取c_game_id,则采用 android.game.+版本别名 的格式组合为新的 c_game_id
        if (TextUtils.isEmpty(gameChannel.c_game_id)) {
            String prefix_cgameid = "android.game.";
            if (TextUtils.isEmpty(data_version_alias)) {
                gameChannel.c_game_id = prefix_cgameid + getInstance().getSQGameId();
            } else {
                if (data_version_alias.contains(".")) {
                    gameChannel.c_game_id = data_version_alias;
                } else {
                    gameChannel.c_game_id = prefix_cgameid + data_version_alias;
                }
                if ("huawei".equals(pid)) {
                    String installChannel = SDKTools.getMetaData(context).getString("install_channel", "");
                    LoggerU.i("华为包，installChannel：" + installChannel);
                    if (HUAWEI_AD_CHANNEL.equals(installChannel)) {
                        gameChannel.c_game_id = prefix_cgameid + data_version_alias + "_ad";
                        LoggerU.i("华为广告包，c_game_id：" + gameChannel.c_game_id);
                    }
                }
            }
            if (DataReportManager.getInstance().getDevicePlatform().equals("yyb")){
                gameChannel.c_game_id = context.getPackageName();
            }
        }
        //取c_game_id作为对外的子游戏ID
        outChildGameID = gameChannel.c_game_id;

        clientId = DeviceUUIDFactory.getInstance(context).getDeviceUUID();
        // A numeric VERSION_ALIAS_ID replaces the external id, so "1024" is used while "v2" is
        // ignored; isEmpty is checked first because isDigitsOnly accepts an empty string.
        if (!TextUtils.isEmpty(data_version_alias_id) && TextUtils.isDigitsOnly(data_version_alias_id)) {
            outChildGameID = data_version_alias_id;
        }
        // The external id is kept on the channel as fx_c_game_id, beside the internal c_game_id,
        // before the channel is stored back for reporting and getGameChannel.
        gameChannel.fx_c_game_id = outChildGameID;
        LoggerU.i("gameusdk gameid: " + getAppId() + " ,innerChildGameID: " + gameChannel.c_game_id + ",outChildGameID: " + outChildGameID + ",pt_type: " + gameChannel.pt_type);

        DataReportManager.getInstance().setGameChannel(gameChannel);
        return gameUParams;
    }

    /***
     * 获取manifest中metadata数据
     */
    public void initParamsFromMetaData(Context context, GameUInitListener listener) {
        // Bundle.getInt returns 0 for a missing key, so an absent SDK.GAMEID gives appId "0",
        // which calls initFail while the method goes on. Any exception in this block, such as the
        // app having no meta-data bundle, becomes an IllegalArgumentException. For example,
        // SDK.GAMEID 1001 gives appId "1001".
        try {
            ApplicationInfo appInfo = context
                    .getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);

            appId = appInfo.metaData.getInt("SDK.GAMEID") + "";
            appKey = appInfo.metaData.getString("SDK.APPKEY");
            sqGameId = appInfo.metaData.getInt("SQH5SDK.appid") + "";
            if (TextUtils.isEmpty(appId) || "0".equals(appId)) {
                listener.initFail(GameUBaseListener.CODE_FAIL, GameUInitListener.FAIL_MSG_NO_CONFIG_APPID_IN_MANIFEST);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("SDK.GAMEID must define in metaData");
        }
        LoggerU.d("initParamsFromMetaData -> id:" + appId + ",k:" + appKey);

    }

    /**
     * Returns the GameUParams built by the latest initConfigFromAssets call, or null before it.
     */
    public GameUParams getParams() {
        return gameUParams;
    }

    /**
     * Returns the data last passed to reportData, or null if nothing has been reported yet.
     */
    public GameUGameData getGameUGameData() {
        return gameUGameData;
    }

    public GameUser getGameUser() {
        return gameUser;
    }

    public void setGameUser(GameUser gameUser) {
        this.gameUser = gameUser;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getSQGameId() {
        return sqGameId;
    }

    @Override
    public void pay(final Context context, final GameUOrder order, final GameUPayListener listener) {
        try {
            EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_PAY, null);
            GameUPayListener payListener = new GameUPayListener() {
                @Override
                public void paySuccess() {
                    listener.paySuccess();
                    EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_PAY_SUCCESS, null);
                }

                @Override
                public void payFail(int code, String msg) {
                    listener.payFail(code, msg);
                    HashMap<String, String> extra = new HashMap<>();
                    extra.put("code", code + "");
                    extra.put("msg", msg);
                    EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_PAY_FAILED, extra);
                }
            };
            GameUProxyPay.getInstance().pay(context, order, payListener);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.payFail(-1, "接口异常");
            }
            reportApiException(EventManager.Event.EVENT_POLYMERIZATION_API_ERROR_PAY, e);
        }
    }

    @Override
    public void manageAllSubscriptions(final Context context) {
        try {
            GameUProxyPay.getInstance().manageAllSubscriptions(context);
        } catch (Exception e) {
            e.printStackTrace();
            reportApiException(EventManager.Event.EVENT_POLYMERIZATION_API_ERROR_MANAGE_ALL_SUBSCRIPTIONS,e);
        }

    }

    @Override
    public void login(Context context, final GameULoginListener listener) {
        try {
            EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_LOGIN, null);
            GameULoginListener loginListener = new GameULoginListener() {
                @Override
                public void loginSuccess(GameUser user) {
                    String accountLoginType = LoginTypeManager.getLoginType();
                    AppQualityManager.setUniqueUser(new AppQualityManager.UniqueUser(user.getUid(), user.getUname(), accountLoginType));
                    listener.loginSuccess(user);
                    PushManager.getInstance().notifyUserLoginSuccess();
                    HashMap<String, String> extra = new HashMap<>();
                    extra.put("uid", user.getUid());
                    extra.put("uname", user.getUname());
                    extra.put("token", user.getToken());
                    extra.put("puid", user.getPuid());
                    EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_LOGIN_SUCCESS, extra);
                }

                @Override
                public void loginFail(int code, String errMsg) {
                    listener.loginFail(code, errMsg);
                    HashMap<String, String> extra = new HashMap<>();
                    extra.put("code", code + "");
                    extra.put("errMsg", errMsg);
                    EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_LOGIN_FAILED, extra);
                }
            };
            GameUProxyUser.getInstance().login(context, loginListener);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.loginFail(GameUBaseListener.CODE_FAIL, GameUBaseListener.MESSAGE_API_ERROR);
            }
            reportApiException(EventManager.Event.EVENT_POLYMERIZATION_API_ERROR_LOGIN, e);
        }
    }

    @Override
    public void logout(Context context, final GameULogoutListener listener) {
        try {
            EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_LOGOUT, null);
            GameULogoutListener logoutListener = new GameULogoutListener() {
                @Override
                public void logoutSuccess() {
                    AppQualityManager.setUniqueUser(null);
                    listener.logoutSuccess();
                    EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_LOGOUT_SUCCESS, null);
                }

                @Override
                public void logoutFail(int code, String errMsg) {
                    listener.logoutFail(code, errMsg);
                    HashMap<String, String> extra = new HashMap<>();
                    extra.put("code", code + "");
                    extra.put("errMsg", errMsg);
                    EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_LOGOUT_FAILED, extra);
                }
            };
            GameUProxyUser.getInstance().logout(context, logoutListener);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.logoutFail(GameUBaseListener.CODE_FAIL, GameUBaseListener.MESSAGE_API_ERROR);
            }
            reportApiException(EventManager.Event.EVENT_POLYMERIZATION_API_ERROR_LOGOUT, e);
        }
    }

    @Override
    public void reportData(GameUGameData gameData) {
        gameUGameData = gameData;
        GameUProxyUser.getInstance().reportData(gameData);

        //上报聚合SDK事件 begin
        HashMap<String, String> extra = new HashMap<>();
        extra.put("zoneId", gameData.getZoneId());
        extra.put("zoneName", gameData.getZoneName());
        int dataType = gameData.getDataType();
        if (dataType == GameUGameData.GAMEDATA_TYPE_SELECT_SERVER) {
            EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_CHOOSE_SERVER, extra);
        } else if (dataType == GameUGameData.GAMEDATA_TYPE_CREATE_ROLE) {
            EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_CREATE_ROLE, gameData.wrapperRoleInfo(extra));
        } else if (dataType == GameUGameData.GAMEDATA_TYPE_ENTER_GAME) {
            EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_ENTER_GAME, gameData.wrapperRoleInfo(extra));
        } else if (dataType == GameUGameData.GAMEDATA_TYPE_ROLE_UPDATE) {
            EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_ROLE_UPDATE, gameData.wrapperRoleInfo(extra));
        }
        //end

    }

    @Override
    public void reportScene(String json) {
        try {
            GameUProxyUser.getInstance().reportScene(json);
        } catch (Exception e) {
            e.printStackTrace();
            reportApiException(EventManager.Event.EVENT_POLYMERIZATION_API_ERROR_REPORT_SCENE, e);
        }    }

    @Override
    public void exit(final Context context, final GameUExitListener listener) {

        try {
            //判断是否允许退出
            if (SelfCheckManager.canExit()) {
                //执行游戏退出动作
                EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_EXIT, null);
                GameUExitListener exitListener = () -> {
                    EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_EXIT_SUCCESS, null);
                    listener.exitSuccess();
                };
                GameUProxyUser.getInstance().exit(context, exitListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reportApiException(EventManager.Event.EVENT_POLYMERIZATION_API_ERROR_EXIT, e);
        }
    }

    @Override
    public void postGiftCode(String code) {
        // Passed straight to the plugin with no event and no exception handling.
        GameUProxyUser.getInstance().postGiftCode(code);
    }

    @Override
    public void queryAntiAddiction(Context context, GameURealNameListener callback) {
        try {
            GameUProxyUser.getInstance().queryAntiAddiction(context, callback);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(GameUBaseListener.CODE_FAIL, GameUBaseListener.MESSAGE_API_ERROR);
            }
            reportApiException(EventManager.Event.EVENT_POLYMERIZATION_API_ERROR_QUERY_ANTI_ADDICTION, e);
        }
    }

    @Override
    public void realNameRegister() {
        // Passed straight to the plugin with no event and no exception handling.
        GameUProxyUser.getInstance().realNameRegister();
    }

    /**
     * 检测是否有对应功能
     *
     * @param feature  功能类型
     * @return true-已支持，false-暂不支持
     */
    @Override
    public boolean isFeatureSupported(int feature) {
        try {
            return GameUProxyUser.getInstance().isFeatureSupported(feature);
        } catch (Exception e) {
            e.printStackTrace();
            reportApiException(EventManager.Event.EVENT_POLYMERIZATION_API_ERROR_IS_FEATURE_SUPPORTED, e);
        }
        return false;
    }

    /**
     * Convenience overload with no listener, so a failure is only reported.
     */
    public void performFeature(int feature) {
        performFeature(feature, null);
    }

    @Override
    public void performFeature(int feature, GameUGoPageListener listener) {
        try {
            GameUProxyUser.getInstance().performFeature(feature, listener);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.performFail(GameUBaseListener.CODE_FAIL, GameUBaseListener.MESSAGE_API_ERROR);
            }
            reportApiException(EventManager.Event.EVENT_POLYMERIZATION_API_ERROR_PERFORM_FEATURE, e);
        }

    }

    /**
     * Convenience overload with no listener, so a failure is only reported.
     */
    public void openWebView(String url) {
        openWebView(url, null);
    }

    @Override
    public void openWebView(String url, GameUGoPageListener listener) {
        try {
            GameUProxyUser.getInstance().openWebView(url, listener);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.performFail(GameUBaseListener.CODE_FAIL, GameUBaseListener.MESSAGE_API_ERROR);
            }
            reportApiException(EventManager.Event.EVENT_POLYMERIZATION_API_ERROR_OPEN_WEB_VIEW, e);
        }
    }

    /**
     * Returns whatever DataReportManager holds, which is set only when the OAID callback from
     * initDeviceInfo succeeds.
     */
    public String getOAID() {
        return DataReportManager.getInstance().getOAID();
    }

    @Override
    public void onStart() {
        try {
            EventManager.postEvent(EventManager.Event.EVENT_ACTIVITY_START, null);
            GameUProxyUser.getInstance().onStart();
        } catch (Exception e) {
            e.printStackTrace();
            reportApiException(EventManager.Event.EVENT_POLYMERIZATION_API_ERROR_ON_START, e);
        }
    }

    @Override
    public void onPause() {
        try {
            EventManager.postEvent(EventManager.Event.EVENT_ACTIVITY_PAUSE, null);
            GameUProxyUser.getInstance().onPause();
        } catch (Exception e) {
            e.printStackTrace();
            reportApiException(EventManager.Event.EVENT_POLYMERIZATION_API_ERROR_ON_PAUSE, e);
        }
    }

    @Override
    public void onResume() {
        try {
            EventManager.postEvent(EventManager.Event.EVENT_ACTIVITY_RESUME, null);
            GameUProxyUser.getInstance().onResume();
        } catch (Exception e) {
            e.printStackTrace();
            reportApiException(EventManager.Event.EVENT_POLYMERIZATION_API_ERROR_ON_RESUME, e);
        }
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        try {
            EventManager.postEvent(EventManager.Event.EVENT_ACTIVITY_NEWINTENT, null);
            GameUProxyUser.getInstance().onNewIntent(newIntent);
        } catch (Exception e) {
            e.printStackTrace();
            reportApiException(EventManager.Event.EVENT_POLYMERIZATION_API_ERROR_ON_NEW_INTENT, e);
        }
    }



    @Override
    public void onStop() {
        try {
            EventManager.postEvent(EventManager.Event.EVENT_ACTIVITY_STOP, null);
        GameUProxyUser.getInstance().onStop();
        } catch (Exception e) {
            e.printStackTrace();
            reportApiException(EventManager.Event.EVENT_POLYMERIZATION_API_ERROR_ON_STOP, e);
        }
    }

    @Override
    public void onDestroy() {
        try {
            EventManager.postEvent(EventManager.Event.EVENT_ACTIVITY_DESTORY, null);
        GameUProxyUser.getInstance().onDestroy();
        }catch (Exception e){
            e.printStackTrace();
            reportApiException(EventManager.Event.EVENT_POLYMERIZATION_API_ERROR_ON_DESTROY, e);
        }
    }

    @Override
    public void onRestart() {
        try {
            EventManager.postEvent(EventManager.Event.EVENT_ACTIVITY_RESTART, null);
            GameUProxyUser.getInstance().onRestart();
        } catch (Exception e) {
            e.printStackTrace();
            reportApiException(EventManager.Event.EVENT_POLYMERIZATION_API_ERROR_ON_RESTART, e);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            EventManager.postEvent(EventManager.Event.EVENT_ACTIVITY_RESULT, null);
            GameUProxyUser.getInstance().onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
            reportApiException(EventManager.Event.EVENT_POLYMERIZATION_API_ERROR_ON_ACTIVITY_RESULT, e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            EventManager.postEvent(EventManager.Event.EVENT_ACTIVITY_CONFIGURATION_CHANGED, null);
            GameUProxyUser.getInstance().onConfigurationChanged(newConfig);
        } catch (Exception e) {
            e.printStackTrace();
            reportApiException(EventManager.Event.EVENT_POLYMERIZATION_API_ERROR_ON_CONFIGURATION_CHANGED, e);
        }
    }

    /**
     * 动态权限适配
     *  @deprecated use {@link #onRequestPermissionsResult(int, String[], int[])}
     */
    @Override
    @Deprecated
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Deprecated spelling kept for callers; it forwards to onRequestPermissionsResult.
        onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Forwards to the plugin method named onRequestPermissionResult after posting the permissions
     * event.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            EventManager.postEvent(EventManager.Event.EVENT_ACTIVITY_PERMISSIONS_RESULT, null);
            GameUProxyUser.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
        } catch (Exception e) {
            e.printStackTrace();
            reportApiException(EventManager.Event.EVENT_POLYMERIZATION_API_ERROR_ON_REQUEST_PERMISSIONS_RESULT, e);
        }
    }

    /**
     * 检测聚合SDK是否支持某方法
     *
     * @param methodName 方法描述
     * @return 始终返回 false
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        // Returns false for every method name; the argument is not read.
        return false;
    }

    /**
     * Holds the context given to init or setContext; it is null before either is called.
     */
    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * 获取平台id
     */
    public String getPlatformId() {
        // Posts GET_PLATFORM_ID on every call, including internal calls from initConfigFromAssets
        // and initAppQuality, and returns the pid resolved there, or "37h5" before that.
        EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_GET_PLATFORM_ID, null);
        return pid;
    }


    public String getChildGameId() {
        // Before init the id is "", which only logs an error; the empty string is still returned
        // and the event still posted.
        String cGameID = outChildGameID + "";
        if (TextUtils.isEmpty(cGameID)) {
            LoggerU.e("获取 c_game_id 失败，请检查是否在 init() 后调用");
        }
        EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_GET_CHILD_GAME_ID, null);
        return cGameID;
    }

    /**
     * 获取唯一ID
     */
    public String getClientId() {
        // Posts GET_CLIENT_ID on every call; the value is "" until initConfigFromAssets stores the
        // device UUID.
        EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_GET_CLIENT_ID, null);
        return clientId;
    }

    /**
     * 获取渠道信息
     */
    public GameUChannel getGameChannel() {
        // When no channel is stored, a new empty channel is returned but not saved, so each such
        // call gets a fresh object.
        GameUChannel mGameChannel = DataReportManager.getInstance().getGameChannel();
        if (mGameChannel==null){
            LoggerU.e("获取 Game Channel 失败，请检查是否在 init() 后调用");
            mGameChannel = new GameUChannel();
        }
        return mGameChannel;
    }

    /**
     * H5 标识符 - 获取
     */
    public boolean isFromH5() {
        // Flag kept for callers through setFromH5; nothing in this class sets it otherwise.
        return isFromH5;
    }

    /**
     * H5 标识符 - 设置
     */
    public void setFromH5(boolean fromH5) {
         isFromH5 = fromH5;
    }


    /**
     * Falls back to pid when UNION_PID_INTERCEPTOR is not configured.
     */
    public String getInterceptorPid() {
        return interceptorPid;
    }

    /**
     * Created on first use; the package-info response handler may create it here when ads are
     * turned off.
     */
    public GameUSDKAdPlugin getAdPlugin(){
        if (mGameUSDKAdPlugin==null){
            mGameUSDKAdPlugin = new GameUSDKAdPlugin();
        }
        return mGameUSDKAdPlugin;
    }

    /**
     * Created on first use and reused afterwards.
     */
    public GameUSDKSharePlugin getSharePlugin() {
        if (mGameUSDKSharePlugin==null){
            mGameUSDKSharePlugin = new GameUSDKSharePlugin();
        }
        return mGameUSDKSharePlugin;
    }

    /**
     * 自定义事件上报接口
     * @param eventParentId 事件父id
     * @param eventId       事件id
     * @param eventName     事件名称
     * @param extra         事件内容
     */
    public void reportEvent(int eventParentId, int eventId, String eventName, HashMap<String, String> extra) {
        // When eventName is non-empty it is written into the caller's map under "event_name", or
        // into a new map when extra is null; an empty name leaves extra as given, even null. For
        // example, parent 10 and id 3 are sent as "10" and "3" under the "data_statistics"
        // category.
        HashMap<String, String> data = extra;
        if (!TextUtils.isEmpty(eventName)) {
            if (data == null) {
                data = new HashMap<>();
            }
            data.put("event_name", eventName);
        }
        EventManager.CustomEvent event = new EventManager.CustomEvent("data_statistics",
                eventParentId + "", eventId + "", data);
        EventManager.postCustomEvent(event);
    }

    /**
     * 上报对外接口的关键异常信息
     * @param event 事件类型
     * @param exception 异常对象
     */
    protected void reportApiException(int event, Exception exception) {
        // The exception is reduced to its main stack trace text, sent under "msg" with the given
        // error event.
        String exceptionMain = AppQuality.getCrashStackTraceMain(exception);
        LoggerU.w("上报对外接口的关键异常信息，event=" + event + "exceptionMain=" + exceptionMain);
        HashMap<String, String> extra = new HashMap<>();
        extra.put("msg", exceptionMain);
        EventManager.postEvent(event, extra);
    }

    /**
     * No-op hook; the intent is left unchanged.
     */
    public void beforeStartActivity(final Activity activity, Intent intent) {
        //默认不做处理
    }

    /**
     * Returns the given loader unchanged.
     */
    public ClassLoader getClassLoader(ClassLoader baseClassLoader) {
        return baseClassLoader;
    }

    /**
     * Returns the given resources unchanged.
     */
    public Resources getResources(Resources baseResources) {
        return baseResources;
    }

    /**
     * Returns the given asset manager unchanged.
     */
    public AssetManager getAssets(AssetManager baseAssets) {
        return baseAssets;
    }

}
