/*
 * Base class for channel adapters: it runs the shared SDK flow around channel-specific hooks for
 * init, login and pay. init wraps initPlatform and replays a login the game asked for before init
 * finished. A subclass's loginPlatform hands the channel user to loginVerifyToken, whose server
 * reply prepareLoginSuccess parses and routes through real-name checks before the game listener is
 * told and anti-addiction polling starts. pay creates a server order from the game's GameUOrder,
 * then calls payPlatform or opens a web pay page. Login results, real-name state and listeners
 * live in static fields shared by all instances, and reportData must run before reportScene does
 * anything.
 */
package com.game.usdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.game.usdk.GameUSDK;
import com.game.usdk.adapter.JsonStringAdapter;
import com.game.usdk.interfaces.IGamePayPluginApi;
import com.game.usdk.interfaces.IGameUserPluginApi;
import com.game.usdk.listener.GameUBaseListener;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameURealNameListener;
import com.game.usdk.listener.GameUSwitchAccountListener;
import com.game.usdk.manager.ActivitiesManager;
import com.game.usdk.manager.AntiAddictionManager;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.manager.EventManager;
import com.game.usdk.manager.LoginTypeManager;
import com.game.usdk.model.GameUChannel;
import com.game.usdk.model.GameUDeviceInfo;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUPlatformUser;
import com.game.usdk.model.GameUReqOfOrder;
import com.game.usdk.model.GameUReqOfVerifyToken;
import com.game.usdk.model.GameURespOfVerify;
import com.game.usdk.model.GameUser;
import com.game.usdk.model.TrackEventEnum;
import com.game.usdk.weidget.GameUSDKCommonDialog;
import com.game.usdk.weidget.GameUSDKInRealNameDialog;
import com.game.usdk.weidget.GameUSDKRealNameDialog;
import com.game.usdk.weidget.webview.WebViewUtils;
import com.game.usdk.xutils.http.net.SDKNetworkApi;
import com.game.usdk.xutils.http.net.SDKNetworkCallback;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.game.usdk.xutils.tools.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：作为所有平台接口需继承的抽象类。
 */

public abstract class Platform implements IGameUserPluginApi, IGamePayPluginApi {

    /**
     * Shared Gson with default settings, used both to flatten request objects into string maps and
     * to read decoded pay data; the login reply is read by a separate Gson with a custom String
     * adapter instead.
     */
    private final Gson gson = new Gson();
    protected Context platformContext;
    /**
     * Server pdata from the last verified login; prepareLoginSuccess writes it and
     * queryAntiAddiction passes it to startAddictionAuthPush.
     */
    protected static String verifyTokenExtdata = "";
    /**
     * Holds the same login pdata, reapplied through setPushPdata each time queryAntiAddiction
     * runs.
     */
    protected static String addictionExtdata = "";
    /**
     * Sent as the pdata field of every order request built in pay.
     */
    protected static String payExtData = "";
    // 实名查询结果（登录校验、实名认证成功时更新）：-1 未实名, 0 未成年, 1 成年
    public static int realNameState = 1;
    protected static int MAX_AUTO_RETRY_COUNT = 5;
    /**
     * Filled from the isIgnoreReportEvent hook on each init call; being static, the last init
     * decides it for every instance.
     */
    public static boolean isIgnoreReportEvent = false;

    // 标记是否需要cp调用登录，在渠道初始化结束才开始调用登录
    public static boolean isWantLogin = false;
    /**
     * Listeners and the last order are static, so a second Platform instance overwrites them;
     * mLoginListener is kept so the init success callback can start a login that was requested
     * early.
     */
    private static GameULoginListener mLoginListener;
    private static GameUInitListener mInitListener;
    private static GameUOrder mOrder;
    private static GameUPayListener mPayListener;
    /**
     * Set only by the initPlatform callback; login returns early while it is false.
     */
    private boolean inited;
    /**
     * Last game data passed to reportData; reportScene does nothing while it is null.
     */
    private GameUGameData roleInfo;

    /**
     * Taken from GameUSDK during init; init fails if the game has not registered one.
     */
    protected GameUSwitchAccountListener switchAccountListener;

    /**
     * Returns true for every method name, so callers treat all plugin methods as available unless
     * a subclass narrows this.
     */
    @Override
    public boolean isSupportMethod(String pluginMethod) {
        return true;
    }

    /**
     * Stores the context; init, login and pay each replace it with the one they receive.
     */
    public Platform(Context context) {
        this.platformContext = context;
    }

    /**
     * Order matters: the switch-account check must pass before any reporting starts, and
     * initPlatform comes last so its callback sees the stored listener. The callback marks inited
     * and, if login already ran while init was pending (isWantLogin set and a login listener
     * stored), starts loginPlatform right away.
     */
    @Override
    public void init(final Context context, GameUInitListener initListener) {
        LoggerU.i("[Platform] => init");

        this.platformContext = context;
        this.mInitListener = initListener;
        switchAccountListener = GameUSDK.getInstance().getSwitchAccountListener();
        isIgnoreReportEvent = isIgnoreReportEvent();
        LoggerU.i("[Platform] isIgnoreReportEvent: " + isIgnoreReportEvent);
        // Without this listener init fails at once with CODE_FAIL; no launch event or device
        // report is sent and initPlatform is not called.
        if (switchAccountListener == null) {
            Log.e("GameUSDK",
                    "[init] failed,请在init接口前设置切换账号回调，参考： GameUSDK.getInstance().setSwitchAccountListener()");
            initListener.initFail(GameUBaseListener.CODE_FAIL, "请在init接口前设置切换帐号回调，详见文档。");
            return;
        }

        // The launch event carries the device GUID; JSON or report errors are only printed, so
        // init continues.
        try {
            JSONObject extInfoObj = new JSONObject();
            extInfoObj.put("guid", DataReportManager.getInstance().getGUID());
            DataReportManager.getInstance().reportEvent(TrackEventEnum.LAUNCH_GAME, extInfoObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoggerU.i("发送激活数据");
        activeReport(context);
        // Wraps the game's listener instead of passing it through, so the inited flag is set
        // before the game is told.
        initPlatform(platformContext, new GameUInitListener() {
            @Override
            public void initSuccess() {
                Platform.this.inited = true;
                mInitListener.initSuccess();
                // 如果有回调并且CP需要调用登录，渠道初始化成功后，应立刻调用登录接口。
                if (mLoginListener != null && isWantLogin) {
                    loginPlatform(platformContext, mLoginListener);
                }
            }

            @Override
            public void initFail(int code, String msg) {
                Platform.this.inited = false;
                mInitListener.initFail(code, msg);
            }
        });
    }

    /**
     * Posts the device-info report to the main looper one second later, letting
     * onActiveReportExtra add subclass fields to the map first; a null context skips the report.
     * It runs at init and again at each login after init.
     */
    private void activeReport(final Context context) {
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Map<String, String> extra = new HashMap<String, String>();
                onActiveReportExtra(extra);
                DataReportManager.getInstance().reportDeviceInfo(context, extra);
            }
        }, 1000);
    }

    /**
     * Hook for subclasses to add key/value pairs to the device report; the base adds nothing.
     */
    protected void onActiveReportExtra(Map<String, String> extra) {
    }

    /**
     * Hook read once per init into the static flag; the base returns false.
     */
    protected boolean isIgnoreReportEvent() {
        return false;
    }

    /**
     * Records the context and listener and sets isWantLogin before the inited check, so a call
     * made during init is remembered and replayed by the init success callback. After init, the
     * channel login is posted to the main thread along with a fresh device report, a login-invoke
     * event and removal of the floating view.
     */
    @Override
    public void login(final Context context, final GameULoginListener loginListener) {
        LoggerU.i("[Platform] => login");
        this.platformContext = context;
        this.mLoginListener = loginListener;
        isWantLogin = true;
        // Returns without any callback; the login resumes only when initPlatform reports success.
        if (!inited) {
            LoggerU.i("[Platform] => login  false");
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                activeReport(context);
                DataReportManager.getInstance().reportEvent(TrackEventEnum.SDK_INVOKE_LOGIN, "");
                loginPlatform(context, loginListener);
                ActivitiesManager.INSTANCE.destroyFloatView();
            }
        });
    }

    /**
     * 渠道登录成功后，用渠道返回的身份信息，调SDK服务器接口获取uid和app_pst
     */
    protected void loginVerifyToken(Context context, GameUPlatformUser platformUser, final GameULoginListener loginListener) {
        // Called with the channel user after a channel login succeeds. A null user fails at once;
        // otherwise a login-success event is sent and puid, pdata and ptoken go to the login
        // server, whose reply flows to prepareLoginSuccess, after which a pre-enter-game record is
        // reported.
        LoggerU.i("[Platform] => loginVerifyToken");
        if (platformUser == null) {
            loginListener.loginFail(GameUBaseListener.CODE_FAIL, "第三方用户信息不能为空。");
            return;
        }
        try {
            JSONObject extInfoObj = new JSONObject();
            extInfoObj.put("puid", platformUser.getPuid());
            extInfoObj.put("puname", platformUser.getPuname());
            DataReportManager.getInstance().reportEvent(TrackEventEnum.SDK_LOGIN_SUCCESS, extInfoObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        GameUReqOfVerifyToken verifyTokenReq = new GameUReqOfVerifyToken(context);
        verifyTokenReq.puid = platformUser.getPuid();
        verifyTokenReq.pdata = platformUser.getPdata();
        verifyTokenReq.ptoken = platformUser.getPtoken();
        verifyTokenReq.pid = GameUSDK.getInstance().getInterceptorPid();
        // The request object is turned into JSON and back into a HashMap<String,String> to get
        // flat form fields; Gson leaves null fields out of toJson by default, so unset fields are
        // not posted.
        String params_json = gson.toJson(verifyTokenReq);
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        HashMap<String, String> reqMap = gson.fromJson(params_json, type);
        LoggerU.e("测试回调，发行请求开始");
        SDKNetworkApi sdkNetworkApi = new SDKNetworkApi(context, true);
        sdkNetworkApi.postRequest("https://login.sdk.example/index.php?c=sdk-login&a=act_login", reqMap, new SDKNetworkCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                LoggerU.i("[Platform] => loginVerifyToken：" + data);
                // prepareLoginSuccess may end in loginSuccess, a failure or a dialog; the
                // pre-enter-game report below runs in each case once the server has answered.
                prepareLoginSuccess(data, loginListener);
                GameUGameData gameData = new GameUGameData();
                gameData.setDataType(GameUGameData.GAMEDATA_TYPE_PRE_ENTER_GAME);
                reportData(gameData);
            }

            @Override
            public void onError(int code, String message, String data) {
                // The game is told first; the toast shows only a non-empty message, and the
                // failure event records the server code and message.
                loginListener.loginFail(GameUBaseListener.CODE_FAIL, message);
                LoggerU.i("[Platform] => loginVerifyToken：onError");
                if (!TextUtils.isEmpty(message)) {
                    ToastUtil.toast(platformContext, message);
                }
                try {
                    JSONObject extInfoObj = new JSONObject();
                    extInfoObj.put("err_code", "" + code);
                    extInfoObj.put("err_msg", message);
                    DataReportManager.getInstance().reportEvent(TrackEventEnum.SDK_VERIFY_TOKEN_FAIL, extInfoObj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetError(String errorMsg) {
                // Network failures report -1000 as the error code, keeping them apart from codes
                // the server returns.
                loginListener.loginFail(GameUBaseListener.CODE_FAIL, errorMsg);
                LoggerU.i("[Platform] => loginVerifyToken：onNetError");
                try {
                    JSONObject extInfoObj = new JSONObject();
                    extInfoObj.put("err_code", -1000);
                    extInfoObj.put("err_msg", "onNetError：" + errorMsg);
                    DataReportManager.getInstance().reportEvent(TrackEventEnum.SDK_VERIFY_TOKEN_FAIL, extInfoObj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Turns the verify reply into a GameUser and decides how login continues. An empty reply, a
     * null parse result or missing userinfo fails with CODE_FAIL. Otherwise the user, pdata and
     * real-name state are stored before branching on xwsm: 0 means already verified, 1 and 2 show
     * a real-name dialog, 3 shows the simple real-name form.
     */
    private void prepareLoginSuccess(final String respData, final GameULoginListener loginListener) {
        if (TextUtils.isEmpty(respData)) {
            loginListener.loginFail(GameUBaseListener.CODE_FAIL, "数据异常，数据为空。");
            return;
        }
        GsonBuilder builder = new GsonBuilder();
        // String 类型使用自定义解析适配器
        builder.registerTypeAdapter(String.class, new JsonStringAdapter());
        Gson gson = builder.create();
        GameURespOfVerify verifyResp = gson.fromJson(respData, GameURespOfVerify.class);
        if (verifyResp == null) {
            loginListener.loginFail(GameUBaseListener.CODE_FAIL, "数据异常，GameURespOfVerify 为空。");
            LoggerU.e("GameURespOfVerify为空， 解析JSON错误");
            return;
        }
        if (verifyResp.getUserinfo() == null) {
            loginListener.loginFail(GameUBaseListener.CODE_FAIL, "数据异常，Userinfo 为空。");
            LoggerU.e("verifyResp.getUserinfo() is NULL !");
            return;
        }
        final GameUser user = new GameUser();
        user.setUid(verifyResp.getUserinfo().uid);
        user.setToken(verifyResp.getApp_pst());
        user.setPuid(verifyResp.getUserinfo().puid);
        user.setUname(verifyResp.getUserinfo().login_account);
        verifyTokenExtdata = verifyResp.getPdata();
        addictionExtdata = verifyResp.getPdata();
        // Maps the reply to -1, 0 or 1: any xwsm other than "0" gives -1; xwsm "0" with xfcn "1"
        // gives 0; xwsm "0" with any other xfcn gives 1. For example xwsm "0" and xfcn "0" store
        // 1.
        realNameState = !"0".equals(verifyResp.getXwsm()) ? -1 : "1".equals(verifyResp.getXfcn()) ? 0 : 1;
        // The user is set on GameUSDK before any dialog appears, so pay's uid check already passes
        // while a real-name dialog is still open.
        GameUSDK.getInstance().setGameUser(user);
        // 防沉迷信息
        AntiAddictionManager.getInstance().setPushPdata(verifyResp.getPdata());
        LoginTypeManager.setLoginType("account");
        // Only the paths that reach loginSuccess tell the game that login succeeded.
        if ("0".equals(verifyResp.getXwsm())) {
            // 已进行实名，即xwsm 为0,直接进行下面流程
            if ("1".equals(verifyResp.getXfcn())) {
                // With xfcn "1" the anti-addiction dialog is shown with a null callback, so
                // loginSuccess is not called on this path.
                AntiAddictionManager.getInstance().showAntiAddictionDialog(
                        false,
                        verifyResp.getSwtxt(),
                        verifyResp.getSwcot(),
                        verifyResp.getSwal(),
                        null);
            } else {
                loginSuccess(user, respData, loginListener);
            }
        } else if ("1".equals(verifyResp.getXwsm())) {
            // myrn为1时由子类弹出实名界面
            if ("1".equals(verifyResp.getMyrn())) {
                // With myrn "1" the subclass's showFXRealNameView takes over and nothing here
                // calls the login listener.
                showFXRealNameView();
            } else {
                // 防沉迷提醒
                AntiAddictionManager.getInstance().showFXRealNameAuthDialog(
                        true,
                        new GameUSDKRealNameDialog.DialogDismissCallback() {
                            @Override
                            public void onDismiss(int code) {
                                // The dialog's dismiss code decides the next step in
                                // handleRealNameCallback.
                                handleRealNameCallback(code, user, respData, loginListener);
                            }
                        });
            }
        } else if ("2".equals(verifyResp.getXwsm())) {
            // Same dialog with an extra false argument; its dismiss code is handled the same way.
            AntiAddictionManager.getInstance().showFXRealNameAuthDialog(
                    true,
                    false,
                    new GameUSDKRealNameDialog.DialogDismissCallback() {
                        @Override
                        public void onDismiss(int code) {
                            handleRealNameCallback(code, user, respData, loginListener);
                        }
                    });
        }else if ("3".equals(verifyResp.getXwsm())) {
            // 简单实名
            AntiAddictionManager.getInstance().showInRealNameAuthDialog(
                    new GameUSDKInRealNameDialog.OnRealNameResultListener() {
                        @Override
                        public void onRealNameSuccess() {
                            // Success of the simple form completes login; no other outcome of that
                            // form is handled here.
                            loginSuccess(user, respData, loginListener);
                        }
                    }
            );
        }
    }

    // {@link com.game.usdk.weidget.GameUSDKRealNameDialog.DialogDismissCallback}
    private void handleRealNameCallback(int code, final GameUser user, final String respData,
                                        final GameULoginListener loginListener) {
        // Code 1 completes login, code 2 opens the simple real-name form and completes login when
        // it succeeds, and every other code ends the flow without calling the listener.
        switch (code) {
            case 1:
                // 跳入游戏
                loginSuccess(user, respData, loginListener);
                break;
            case 2:
                // 跳转简单实名页面
                AntiAddictionManager.getInstance().showInRealNameAuthDialog(
                        new GameUSDKInRealNameDialog.OnRealNameResultListener() {

                            @Override
                            public void onRealNameSuccess() {
                                loginSuccess(user, respData, loginListener);

                            }
                        }
                );
                break;
            default:
                break;
        }
    }

    /**
     * Final login step: reports the verify-success event with the uid, notifies the game, starts
     * anti-addiction polling, then runs the subclass hook with the raw reply. The game is told
     * before polling starts.
     */
    private void loginSuccess(GameUser user, String respData, GameULoginListener loginListener) {
        LoggerU.i("loginSuccess,data:" + respData);
        try {
            JSONObject extInfoObj = new JSONObject();
            extInfoObj.put("uid", user.getUid());
            DataReportManager.getInstance().reportEvent(TrackEventEnum.SDK_VERIFY_TOKEN_SUCCESS, extInfoObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        loginListener.loginSuccess(user);
        // A null listener skips the immediate real-name result and only starts the anti-addiction
        // push.
        queryAntiAddiction(platformContext, null);
        // 交给子类做额外处理
        loginSuccess(respData, loginListener);
    }

    /**
     * 特殊处理渠道进行重写此接口，一般不用
     */
    protected void loginSuccess(String respData, GameULoginListener loginListener) {

    }

    /**
     * Returns false for null, finishing or destroyed activities. isDestroyed exists only from API
     * 17 (JELLY_BEAN_MR1), so older devices check isFinishing alone.
     */
    public static boolean isValidActivity(Activity activity) {
        boolean isValid = true;
        if (activity == null) {
            LoggerU.e("isValidActivity Activity is null!");
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isFinishing() || activity.isDestroyed()) {
                LoggerU.e("isValidActivity Activity is invalid. " + activity
                        + " isFinishing-->" + activity.isFinishing() + " isDestroyed-->"
                        + activity.isDestroyed());
                isValid = false;
            }
        } else {
            if (activity.isFinishing()) {
                LoggerU.e("isValidActivity Activity is invalid. " + activity + " isFinishing-->"
                        + activity.isFinishing());
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * Shows a two-button exit confirmation only when the context is a live Activity; otherwise, or
     * if building the dialog throws, nothing is shown and the listener is never called. show()
     * runs before the title, message and buttons are set.
     */
    protected void showExitDialog(final Context context, final GameUExitListener listener) {
        try {
            if (context instanceof Activity && isValidActivity((Activity) context)) {
                final GameUSDKCommonDialog normalDialog = new GameUSDKCommonDialog(context);
                normalDialog.show();
                normalDialog.setTitle("退出提示");
                normalDialog.setMessage("不再多玩一会吗？ ");
                normalDialog.setButton1("退出游戏", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses, sends the exit event, then waits 500 ms before exitSuccess;
                        // this Handler uses the looper of the thread running the click callback,
                        // which is the main thread.
                        normalDialog.dismiss();
                        reportSDKExitEvent();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listener.exitSuccess();
                            }
                        }, 500);
                    }
                });
                normalDialog.setButton2("继续玩", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        normalDialog.dismiss();
                    }
                });
                // A back press dismisses without calling the listener, like the continue button.
                normalDialog.setCancelable(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the stored user, stops the anti-addiction timer and tears down activity views; the
     * logout listener is not called here.
     */
    @Override
    public void logout(Context context, GameULogoutListener logoutListener) {
        LoggerU.i("[Platform] => logout");
        sdkLogout();
        AntiAddictionManager.getInstance().cancelAddictionAuthTimerTask();
        ActivitiesManager.INSTANCE.onDestroy();
    }

    /**
     * Hook run before the order request is built; the base only logs.
     */
    protected void payPreOrder(Context context, GameUOrder order) {
        LoggerU.i("[Platform] => payPreOrder");
    }

    /**
     * Replaces the current user with an empty GameUser, so pay refuses new orders until the next
     * login sets a uid.
     */
    protected void sdkLogout() {
        GameUSDK.getInstance().setGameUser(new GameUser());
    }

    /**
     * Creates a server order and hands its result to the channel. The user must have a uid, else a
     * toast is shown and no listener is called. The request combines order, user, device and
     * channel fields, is flattened into a string map, and that same map is broadcast as an order
     * event before it is posted.
     */
    @Override
    public void pay(final Context context, final GameUOrder order, final GameUPayListener payListener) {
        LoggerU.i("[Platform] => pay");
        this.platformContext = context;
        this.mOrder = order;
        this.mPayListener = payListener;

        if (TextUtils.isEmpty(GameUSDK.getInstance().getGameUser().getUid())) {
            ToastUtil.toast(context, "请先登录。");
            return;
        }
        payPreOrder(context, order);
        GameUReqOfOrder orderReq = new GameUReqOfOrder(context);
        orderReq.uid = GameUSDK.getInstance().getGameUser().getUid();
        orderReq.appid = GameUSDK.getInstance().getInterceptorPid();
        orderReq.game_id = GameUSDK.getInstance().getAppId();
        orderReq.order_no = order.getCpOrderId();
        orderReq.money = order.getRealPayMoney();
        // A non-negative game coin count is sent as given; a negative one is derived as radio
        // times real pay money, truncated by the int cast, e.g. radio 10 and money 6 give 60.
        if (order.getGameCoin() >= 0) {
            orderReq.game_coin = order.getGameCoin();
        } else {
            orderReq.game_coin = (int) (order.getRadio() * order.getRealPayMoney());
        }
        orderReq.product_id = order.getProductId();
        orderReq.subject = order.getProductName();
        orderReq.actor_id = order.getRoleId();
        orderReq.actor_name = order.getRoleName();
        orderReq.sid = order.getServerId() + "";
        orderReq.sname = order.getServerName();
        orderReq.ext = order.getExt();
        orderReq.app_ext = order.getAppExt();
        orderReq.pdata = payExtData;
        orderReq.time = order.getOrderTime();
        orderReq.sign = order.getSign();

        orderReq.device_info = new GameUDeviceInfo(context).getDeviceInfo();
        orderReq.login_account = GameUSDK.getInstance().getGameUser().getUname();
        orderReq.pt_type = DataReportManager.getInstance().getGameChannel().pt_type;

        // Role details go as a nested JSON string in pdata_ext; a put failure keeps the fields
        // added so far.
        JSONObject jsRoleData = new JSONObject();
        try {
            jsRoleData.put("actor_name", order.getRoleName());
            jsRoleData.put("role_level", order.getRoleLevel());
            jsRoleData.put("role_level_born", order.getRoleBronLevel());
            jsRoleData.put("role_type", order.getRoleType());
            jsRoleData.put("game_radio", order.getRadio());
            jsRoleData.put("guild_name", order.getPartyName());
            jsRoleData.put("role_upgrade_time", order.getRoleLevelMTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        orderReq.pdata_ext = jsRoleData.toString();
        orderReq.pid = GameUSDK.getInstance().getInterceptorPid();
        orderReq.ap_ext = GameUSDK.getInstance().getPlatformId();
        // params_json is final because onSuccess embeds it in the server pdata under the
        // distribute key.
        final String params_json = gson.toJson(orderReq);
        LoggerU.i("pay params_json:" + params_json);
        HashMap<String, String> reqMap = gson.fromJson(params_json,
                new TypeToken<HashMap<String, String>>() {
                }.getType());
        // Channel fields are added to the flattened map, then the child game id and an H5 flag of
        // "1" or "0".
        GameUChannel.wrapperChannelData(reqMap);
        reqMap.put("fx_c_game_id", order.getChildGameId());
        reqMap.put("fx_yssdk", GameUSDK.getInstance().isFromH5() ? "1" : "0");

        EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_ORDER, reqMap);

        SDKNetworkApi sdkNetworkApi = new SDKNetworkApi(context, true);
        sdkNetworkApi.postRequest("https://pay.sdk.example/index.php?c=order_android_sdk&a=create_order_v2", reqMap, new SDKNetworkCallback() {

            @Override
            public void onSuccess(int code, String msg, String data) {
                LoggerU.i("orderTask, onSuccess,data:" + data);
                // moid and payData stay empty if the reply is not JSON; the order then still goes
                // to payPlatform with empty strings.
                String moid = "";
                String payData = "";
                JSONObject dataObj = null;
                try {
                    dataObj = new JSONObject(data);
                    moid = dataObj.optString("order_id");
                    // When pdata is an object, the request JSON is added to it under distribute;
                    // optString then returns the object serialized with that key, while a plain
                    // string pdata passes through as is.
                    JSONObject pdataObj = dataObj.optJSONObject("pdata");
                    if (pdataObj != null) {
                        pdataObj.put("distribute", params_json);
                    }
                    payData = dataObj.optString("pdata");
                } catch (Exception e) {
                    LoggerU.w("pdata非json，数据格式异常");
                }
                LoggerU.i("orderTask, onSuccess, payData:" + payData);
                HashMap<String, String> extra = new HashMap<String, String>();
                extra.put("pdata", payData);
                EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_ORDER_SUCCESS, extra);

                HashMap<String, String> extra2 = new HashMap<String, String>();
                extra2.put("pdata", payData);
                EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_PAY_REQUEST, extra2);

                // A pay37h5 value of 1 sends the user to the web pay page instead of the channel;
                // payListener is not called on that path.
                if (dataObj != null && dataObj.has("pay37h5") && dataObj.optInt("pay37h5") == 1) {
                    switchPay(payData);
                } else {
                    payPlatform(context, order, moid, payData, payListener);
                }
            }

            @Override
            public void onError(int code, String message, String data) {
                LoggerU.e("pay onError, code:" + code + ",msg:" + message);

                // -1001 asks for real-name verification, -1002 to -1006 show an anti-addiction
                // notice, and any other code toasts and calls payFail(-1); only the default path
                // calls payListener.
                switch (code) {
                    case -1001:
                        // 需要实名
                        try {
                            // myrn defaults to "1" when absent; only "2" uses the in-SDK dialog,
                            // whose dismiss code 1 reruns the whole pay call with the same order
                            // and listener.
                            String myrn = new JSONObject(data).optString("myrn", "1");
                            if ("2".equals(myrn)) {
                                AntiAddictionManager.getInstance().showFXRealNameAuthDialog(false,
                                        new GameUSDKRealNameDialog.DialogDismissCallback() {
                                            @Override
                                            public void onDismiss(int code) {
                                                if (code == 1) {
                                                    // 实名成功后重新下单
                                                    pay(context, order, payListener);
                                                }
                                            }
                                        });
                            } else {
                                // The subclass real-name view is posted to the main looper so it
                                // runs on the UI thread.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showFXRealNameView();

                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case -1002:
                    case -1003:
                    case -1004:
                    case -1005:
                    case -1006:
                        AntiAddictionManager.getInstance().showAntiAddictionTipsConformDialog(message);
                        break;
                    default:
                        CommonUtils.showToast(GameUSDK.getInstance().getContext(), message);
                        payListener.payFail(-1, message);
                        break;
                }

                // The failure event goes out for every error code, after the case handling.
                HashMap<String, String> extra = new HashMap<String, String>();
                extra.put("code", code + "");
                extra.put("message", message);
                extra.put("data", data);
                EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_ORDER_FAILED, extra);
            }

            @Override
            public void onNetError(String errorMsg) {
                LoggerU.e("pay onNetError, msg:" + errorMsg);
                // Network errors call payFail(-1) directly, with no retry.
                payListener.payFail(-1, errorMsg);
                HashMap<String, String> extra = new HashMap<String, String>();
                extra.put("errorMsg", errorMsg);
                EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_ORDER_NETWORK_ERROR, extra);
            }
        });
    }

    /**
     * The subclass must call the listener back so inited is set and an early login replays.
     */
    protected abstract void initPlatform(Context context, GameUInitListener initListener);

    /**
     * Channel login; the shared flow continues when the subclass passes the channel user to
     * loginVerifyToken.
     */
    protected abstract void loginPlatform(Context context, GameULoginListener loginListener);

    /**
     * Receives the server order id (moid) and payData from order creation; either may be empty if
     * the reply was not JSON.
     */
    protected abstract void payPlatform(Context context, GameUOrder order, String moid, String payData,GameUPayListener payListener);

    @Override
    public void manageAllSubscriptions(Context context) {

    }

    /**
     * Opens the web pay page with pdata plus the current user's token, login account and the
     * getSQGameId value as query parameters, each encoded by Uri.Builder. An empty pdata returns
     * without opening anything.
     */
    private void switchPay(String pdata) {
        if (TextUtils.isEmpty(pdata)) {
            return;
        }
        String loginAccount = GameUSDK.getInstance().getGameUser().getUname();
        String token = GameUSDK.getInstance().getGameUser().getToken();
        String gameId = GameUSDK.getInstance().getSQGameId();
        Uri.Builder urlBuilder = Uri.parse("https://h5.sdk.example/sdk_pay.html").buildUpon();
        urlBuilder.appendQueryParameter("payData", pdata);
        urlBuilder.appendQueryParameter("user_token", token);
        urlBuilder.appendQueryParameter("login_account", loginAccount);
        urlBuilder.appendQueryParameter("game_id", gameId);
        urlBuilder.appendQueryParameter("is_sq", "2");
        WebViewUtils.startWebView(platformContext, urlBuilder.toString(), "", null);
    }

    /**
     * 解析服务器返回支付参数
     */
    protected GameUOrder parsePayData(String payData) {
        // Reverses the server encoding: URL-decode, Base64-decode with NO_WRAP, then read the
        // UTF-8 text as JSON into GameUOrder. Empty input or any decode or parse exception returns
        // the empty GameUOrder created first.
        LoggerU.i("origin payData:" + payData);
        GameUOrder order = new GameUOrder();
        if (!TextUtils.isEmpty(payData)) {
            try {
                String urlDecodePayDataStr = URLDecoder.decode(payData, "utf-8");
                String base64DecodePayDataStr = new String(Base64.decode(urlDecodePayDataStr,
                        Base64.NO_WRAP), "utf-8");
                String jsonPayDataStr = base64DecodePayDataStr;
                LoggerU.d("jsonPayDataStr:" + jsonPayDataStr);
                order = gson.fromJson(jsonPayDataStr, GameUOrder.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return order;
    }

    @Override
    public void reportData(final GameUGameData gameData) {
        LoggerU.i("[Platform] => reportData");
        if (gameData == null) {
            return;
        }
        this.roleInfo = gameData;
        DataReportManager.getInstance().reportGameData(platformContext, gameData);
        if (gameData.getDataType() == GameUGameData.GAMEDATA_TYPE_ENTER_GAME) {
            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("scene", "enter_game");
                ActivitiesManager.INSTANCE.requestActivities(platformContext, jsonObj.toString(), roleInfo);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Requires a prior reportData; the scene JSON is passed on together with the stored role data.
     */
    @Override
    public void reportScene(String sceneJson) {
        if (this.roleInfo == null) {
            LoggerU.w("[Platform] => reportScene: roleInfo is null.");
            return;
        }
        LoggerU.i("[Platform] => reportScene: " + sceneJson);
        ActivitiesManager.INSTANCE.requestActivities(platformContext, sceneJson, roleInfo);
    }

    /**
     * The base exit only logs and calls no listener; showExitDialog is available for subclasses.
     */
    @Override
    public void exit(Context context, GameUExitListener exitListener) {
        LoggerU.i("[Platform] => exit");
    }

    /**
     * The + "" concatenation turns a null code or message into the text null, so building the
     * event does not fail on null.
     */
    protected void reportSDKLoginFailEvent(String code, String msg) {
        LoggerU.i("[Platform] => reportSDKLoginFailEvent");
        try {
            JSONObject extInfoObj = new JSONObject();
            extInfoObj.put("ret_code", code + "");
            extInfoObj.put("ret_msg", msg + "");
            DataReportManager.getInstance().reportEvent(TrackEventEnum.SDK_LOGIN_FAIL, extInfoObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Report failures are printed, so the exit continues.
     */
    protected void reportSDKExitEvent() {
        LoggerU.i("[Platform] => reportSDKExitEvent");
        try {
            DataReportManager.getInstance().reportEvent(TrackEventEnum.SDK_EXIT, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void postGiftCode(String code) {

    }

    /**
     * Delivers the cached realNameState at once, then reapplies the login pdata and starts the
     * anti-addiction push; when that push asks for real-name input, showFXRealNameView is posted
     * to the main looper.
     */
    @Override
    public void queryAntiAddiction(Context context, GameURealNameListener realNameListener) {
        if (realNameListener != null) {
            realNameListener.onResult(realNameState, "");
        }
        try {
            AntiAddictionManager.getInstance().setPushPdata(addictionExtdata);
            AntiAddictionManager.getInstance().startAddictionAuthPush(
                    context,
                    verifyTokenExtdata,
                    new AntiAddictionManager.AntiAddictionRequestCallBack() {
                        @Override
                        public void showRealNameView() {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    showFXRealNameView();

                                }
                            });
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 实名弹出界面，由子类实现
     */
    public void showFXRealNameView() {

    }

    /**
     * Supported ids are the ones performFeature handles: 9 to 12, 15 and 16.
     */
    @Override
    public boolean isFeatureSupported(int featureID) {
        // 9~12：协议页面；15：个人信息页面；16：第三方信息页面
        return featureID == 9
                || featureID == 10
                || featureID == 11
                || featureID == 12
                || featureID == 15
                || featureID == 16;
    }

    /**
     * Needs a stored context. Ids 9, 10, 11 and 12 map to agreement types 2, 1, 3 and 4 (e.g. 10
     * opens type 1) and open only when getUserAgreementUrl returns a non-empty URL; 15 and 16 open
     * fixed web pages; other ids do nothing, and goPageListener is not used.
     */
    @Override
    public void performFeature(int featureID, GameUGoPageListener goPageListener) {
        LoggerU.i("[Platform] => performFeature(hasListener):" + featureID);
        if (platformContext == null) {
            LoggerU.i("[Platform] => performFeature(hasListener), context is null.");
            return;
        }
        try {
            if ((featureID == 9)
                    || (featureID == 10)
                    || (featureID == 11)
                    || (featureID == 12)) {
                int agreeType = 0;
                if (featureID == 9) {
                    agreeType = 2;
                } else if (featureID == 10) {
                    agreeType = 1;
                } else if (featureID == 11) {
                    agreeType = 3;
                } else if (featureID == 12) {
                    agreeType = 4;
                }
                String agreementUrl = AntiAddictionManager.getInstance().getUserAgreementUrl(agreeType);
                if (!TextUtils.isEmpty(agreementUrl)){
                    Bundle bundle = new Bundle();
                    WebViewUtils.startWebView(platformContext, agreementUrl, "", bundle);
                }
            } else if (featureID == 15){
                Bundle bundle = new Bundle();
                WebViewUtils.startWebView(platformContext, "https://h5.sdk.example/sdkpage/personal.html", "", bundle);
            }else if (featureID == 16){
                Bundle bundle = new Bundle();
                WebViewUtils.startWebView(platformContext, "https://h5.sdk.example/sdkpage/thirdinfo.html", "", bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void realNameRegister() {

    }

    @Deprecated
    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    /**
     * Forwards to the deprecated one-argument onCreate, so subclasses that override either version
     * are reached.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the request and result codes; channels that need the result override this.
        LoggerU.i("[Platform] onActivityResult(),requestCode:" + requestCode + ",resultCode:" + resultCode);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only logs the permission arrays; Arrays.toString prints null arrays as null.
        LoggerU.i("Platform onRequestPermissionResult()，requestCode："
                + requestCode + ",\n permissions:" + Arrays.toString(permissions)
                + ",\n grantResults:" + Arrays.toString(grantResults));
    }

    /**
     * Sends phone and storage permission outcomes as two booleans in one event; JSON or report
     * errors are only printed.
     */
    private void reportPermissionResultEvent(boolean phonePermissionGranded, boolean storagePermissionGranded) {
        try {
            JSONObject extInfoObj = new JSONObject();
            extInfoObj.put("pms_phone", phonePermissionGranded);
            extInfoObj.put("pms_storage", storagePermissionGranded);
            DataReportManager.getInstance().reportEvent(TrackEventEnum.SDK_PERMISSION_RESULT, extInfoObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openWebView(String url, GameUGoPageListener goPageListener) {
        // Opens the URL with the SDK context for every platform id except this one, for which
        // nothing happens; goPageListener is not used.
        if (!GameUSDK.getInstance().getPlatformId().equals("37h5")) {
            try {
                WebViewUtils.startWebView(GameUSDK.getInstance().getContext(), url, "", new Bundle());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
