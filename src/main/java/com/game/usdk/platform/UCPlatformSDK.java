/*
 * Connects the UC game SDK to the Platform base class. initPlatform reads GameUSDK params and the
 * launch intent, builds SDKParams and calls initSdk on the UI thread. The SDKEventReceiver built
 * just before that turns the SDK's callbacks into calls on the stored listeners. Static fields
 * hold the state the steps share: the SDK instance, the receiver, the listeners, the puid from
 * login verification and the last reported role data. Login reaches the SDK only after the
 * init-success handler sets isUcInitSuccess, and that handler replays any login that was asked for
 * earlier. The puid set in loginSuccess becomes accountId in later payments.
 */
package com.game.usdk.platform;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.game.usdk.GameUSDK;
import com.game.usdk.GameUSDKCheckList;
import com.game.usdk.listener.GameUBaseListener;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.manager.EventManager;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUParams;
import com.game.usdk.model.GameUPlatformUser;
import com.game.usdk.xutils.tools.log.LoggerU;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UCPlatformSDK extends Platform {

    private static GameUInitListener initListener;
    private static GameUExitListener exitListener;
    private static GameULoginListener loginListener;
    private static UCGameSdk ucSdk;
    private static SDKEventReceiver eventReceiver;
    /**
     * Filled in loginSuccess from the verification response and sent as accountId in payPlatform.
     * It stays null until a login has been verified.
     */
    private static String puid;
    /**
     * Set only by the receiver's init handlers. While it is false, loginPlatform stores its
     * arguments but skips the SDK call.
     */
    public static boolean isUcInitSuccess = false;
    private String pullupInfo;
    /**
     * Set to true when the launch intent shows the activity was only brought to the front. In that
     * case initPlatform finishes the activity and returns early.
     */
    public boolean mRepeatCreate = false;
    private String ucAccountID;
    /**
     * The last object accepted by reportData. It is compared by reference, not by content, to drop
     * repeated reports.
     */
    private  static GameUGameData gameData = null;
    private static GameUPayListener payListener;

    public UCPlatformSDK(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("GameUSDK", "[UC] onCreate");
        GameUSDKCheckList.isDebug = true;
    }

    private void writeLog(String log) {
        LoggerU.i("[uc] log: " + log);
    }

    @Override
    protected void initPlatform(final Context context, final GameUInitListener listener) {
        writeLog("[UCPlatformSDK] init");
        initListener = listener;
        // The receiver has to exist before registerSDKEventReceiver below. Otherwise null would be
        // registered and no SDK event would reach the listeners.
        initEventReceiver();
        Intent intent = ((Activity)context).getIntent();
        pullupInfo = getPullupInfo(intent);
        writeLog("[UCPlatformSDK] init pullupInfo:" + pullupInfo);
        // A launch with FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes this activity before any SDK
        // setup. In that case initSdk is never called and initListener gets no callback.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) !=0) {
            Log.i("GameUSDK", "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            mRepeatCreate = true;
            ((Activity)context).finish();
            return;
        }
        GameUParams params = GameUSDK.getInstance().getParams();
        // With no configured params the method returns before ucSdk is assigned. That is why
        // onDestroy checks ucSdk for null.
        if (null == params){
            Log.e("GameUSDK", "未配置appid/appkey，请检查");
            return;
        }
        int gameId = params.getInt("APP_ID");
        final int island = params.getInt("island");
        writeLog("ucsdk, gameId:" + gameId);

        ucSdk = UCGameSdk.defaultSdk();
        ucSdk.registerSDKEventReceiver(eventReceiver);

        ParamInfo gpi = new ParamInfo();
        gpi.setGameId(gameId);
        gpi.setEnableUserChange(true);
        // An island value of 1 selects landscape. Any other value, such as 0, selects portrait.
        if(island == 1){
            gpi.setOrientation(UCOrientation.LANDSCAPE);
        }else{
            gpi.setOrientation(UCOrientation.PORTRAIT);
        }

        final SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gpi);
        // pullupInfo may be null when the intent carries neither a data URI nor a "data" extra.
        sdkParams.put("pullup_info", pullupInfo);

        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exceptions from initSdk are only printed. Success or failure reaches
                    // initListener only through the receiver's init handlers.
                    ucSdk.initSdk((Activity) context, sdkParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Uses the intent's data URI string first. It falls back to the "data" string extra only when
     * the URI string is null or empty, and a null intent gives null.
     */
    private String getPullupInfo(Intent intent) {
        if(intent == null)  {
            return null;
        }
        String pullupInfo = intent.getDataString();
        if(TextUtils.isEmpty(pullupInfo)) {
            pullupInfo = intent.getStringExtra("data");
        }
        return pullupInfo;
    }
    private void initEventReceiver() {
        // Each handler carries the SDK event id it subscribes to in @Subscribe. All of them share
        // the static listeners and the platformContext field of the base class.
        eventReceiver = new SDKEventReceiver() {
            @Subscribe(event = 1)
            private void onInitSucc() {
                isUcInitSuccess = true;
                if(initListener != null){
                    writeLog("uctest:init finish");
                    initListener.initSuccess();
                }
                // If loginPlatform ran before init finished, it stored the context and listener
                // but skipped ucSdk.login. Calling loginPlatform again here sends that pending
                // login now that isUcInitSuccess is true.
                if((platformContext != null) && (loginListener != null)){
                    writeLog("uctest:login again");
                    loginPlatform(platformContext, loginListener);
                }
            }

            @Subscribe(event = 2)
            private void onInitFailed(String desc) {
                // Resetting the flag makes later loginPlatform calls skip the SDK login until a
                // success event arrives.
                isUcInitSuccess = false;
                if(initListener != null){
                    initListener.initFail(GameUBaseListener.CODE_FAIL,desc);
                }
            }

            @Subscribe(event = 4)
            private void onLoginSucc(final String sid) {
                writeLog("onLoginSucc sid:" + sid + ",loginListener:" + loginListener);
                if(loginListener != null) {
                    // The session id from the SDK becomes the platform token. It is checked by the
                    // base class's loginVerifyToken on the UI thread.
                    final GameUPlatformUser platformUser = new GameUPlatformUser(platformContext);
                    platformUser.setPtoken(sid);

                    ((Activity)platformContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loginVerifyToken(platformContext, platformUser, loginListener);

                            // Three seconds after verification starts, isTopActivity checks
                            // whether the SDK's proxy activity is still on top of the task.
                            final Handler mHandler = new Handler(Looper.getMainLooper());
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isTopActivity();
                                }
                            }, 3000);
                        }
                    });
                }
            }

            @Subscribe(event = 5)
            private void onLoginFail(String desc) {
                writeLog( "uc onLoginFail desc:" +  desc);
                // Reports the failure, then starts the login again after 500 ms with the same
                // context and listener.
                loginListener.loginFail(GameUBaseListener.CODE_FAIL, "登录失败：" + desc);
                final Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loginPlatform(platformContext, loginListener);
                    }
                }, 500);
            }

            @Subscribe(event = 23)
            private void onAccountSwitchRequest(String sid) {
                // An account-switch request is reported to switchAccountListener as a finished
                // logout, the same way the logout-success handler reports it.
                writeLog("渠道切换帐号");

                if (switchAccountListener != null){
                    switchAccountListener.logoutSuccess();
                }
            }

            @Subscribe(event = 13)
            private void onLogoutSucc() {
                if (switchAccountListener != null){
                    switchAccountListener.logoutSuccess();
                }
            }

            @Subscribe(event = 14)
            private void onLogoutFail() {
                if (switchAccountListener != null){
                    switchAccountListener.logoutFail(GameUBaseListener.CODE_FAIL,"注销失败");
                }
            }

            @Subscribe(event = 7)
            private void onCreateOrderSucc(OrderInfo orderInfo) {
                if (orderInfo != null) {
                    // Order creation is only logged; no listener is notified.
                    String orderIdText = String.format("'orderId':'%s'", orderInfo.getOrderId());
                    String orderAmountText = String.format("'orderAmount':'%s'", orderInfo.getOrderAmount());
                    String payWayText = String.format("'payWay':'%s'", orderInfo.getPayWay());
                    String payWayNameText = String.format("'payWayName':'%s'", orderInfo.getPayWayName());
                    writeLog( "onCreateOrderSucc, \n" + orderIdText + orderAmountText + payWayText + payWayNameText);
                }
            }

            @Subscribe(event = 8)
            private void onPayUserExit(OrderInfo orderInfo) {
                if (orderInfo != null) {
                    String orderIdText = String.format("'orderId':'%s'", orderInfo.getOrderId());
                    String orderAmountText = String.format("'orderAmount':'%s'", orderInfo.getOrderAmount());
                    String payWayText = String.format("'payWay':'%s'", orderInfo.getPayWay());
                    String payWayNameText = String.format("'payWayName':'%s'", orderInfo.getPayWayName());
                    writeLog( "onPayUserExit, \n" + orderIdText + orderAmountText + payWayText + payWayNameText);

                    // A cancelled payment is posted as an EventManager pay-cancel event. Amount
                    // and pay way are turned into strings by concatenating them with "".
                    HashMap<String,String> extra = new HashMap<String, String>();
                    extra.put("msg", "取消支付");
                    extra.put("orderId", orderInfo.getOrderId());
                    extra.put("orderAmount", "" + orderInfo.getOrderAmount());
                    extra.put("payWay", "" + orderInfo.getPayWay());
                    extra.put("payWayName", orderInfo.getPayWayName());
                    EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_PAY_CANCEL, extra);
                }
            }

            @Subscribe(event = 15)
            private void onExitSucc() {
                // exitListener is the one stored by exit().
                exitListener.exitSuccess();
            }

            // A cancelled exit notifies no listener.
            @Subscribe(event = 16)
            private void onExitCanceled() {

            }
        };
    }

    @Override
    protected void loginPlatform(final Context context, GameULoginListener listener) {
        // The context and listener are kept so the event handlers and the init-success replay can
        // use them later.
        platformContext = context;
        loginListener = listener;
        writeLog("uctest:start login");
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If init has not succeeded yet, nothing is sent here, and the init-success
                    // handler repeats the call.
                    if(isUcInitSuccess)
                        ucSdk.login((Activity)context, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void loginSuccess(String s, GameULoginListener loginListener) {
        super.loginSuccess(s, loginListener);
        // Schedules the same three-second proxy-activity check as the login-success handler.
        final Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                isTopActivity();
            }
        },3000);

        try {
            // With no verification extra data, puid keeps its earlier value (null before any
            // login), and so does payExtData.
            if(TextUtils.isEmpty(verifyTokenExtdata)){
                writeLog("verifyTokenExtdata is NULL!");
                return;
            }

            // optString gives "" when the response has no "puid" key. payExtData then becomes a
            // JSON object holding only that puid, for example {"puid":"42"}.
            JSONObject js = new JSONObject(verifyTokenExtdata);
            puid = js.optString("puid");
            writeLog( "uc loginSuccess ! puid:" +  puid);

            try {
                payExtData = new JSONObject().put("puid",puid).toString();
                writeLog("uc set payExtData:" + payExtData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void payPlatform(final Context context, GameUOrder order, String moid, String data, GameUPayListener listener) {
        payListener = listener;
        writeLog( "UCPlatformSDK 开始uc支付");

        String sign = "";
        String notify_url = "";
        String callbackInfo = "";
        String cpOrderId = "";
        int money = 0;
        try {
            // Reads the server's "pay_data" object, falling back to the order when keys are
            // missing. For {"amount":600}, money is 600, callbackInfo and cpOrderId both become
            // moid, and notifyUrl and sign stay "". If data is not JSON or has no pay_data, the
            // exception is caught and money stays 0 with empty strings.
            JSONObject orderJsonObj = new JSONObject(data).optJSONObject("pay_data");
            // The fallback amount is the order's real pay money cast to int, so any fraction is
            // dropped.
            money = orderJsonObj.optInt("amount", (int)order.getRealPayMoney());
            notify_url = orderJsonObj.optString("notifyUrl", "");
            callbackInfo = orderJsonObj.optString("callbackInfo", moid);
            cpOrderId = orderJsonObj.optString("cpOrderId", moid);
            sign = orderJsonObj.optString("sign", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        writeLog("star pay, money:" + money + ",moid:" + moid + ",sign:" + sign);
        try {
            final SDKParams params = new SDKParams();
            params.put("callbackInfo", "" + callbackInfo);  // 自定义数据
            params.put("notifyUrl", notify_url);
            params.put("amount", money + "");
            params.put("cpOrderId", "" + cpOrderId);
            // A null puid turns into the text "null" through string concatenation.
            params.put("accountId", "" + puid);
            // The sign comes ready-made from pay_data. Only its type is declared here.
            params.put("signType", "MD5");
            params.put("sign", sign);
            writeLog("uc SDKParams:" + params.toString());

            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ucSdk.pay((Activity)context, params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void logout(Context context, GameULogoutListener listener) {
        super.logout(context, listener);
        try {
            // The logout outcome arrives through the receiver's logout handlers, which call
            // switchAccountListener. Exceptions other than the two caught ones propagate to the
            // caller.
            ucSdk.logout((Activity)context, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportData(GameUGameData gameData) {
        super.reportData(gameData);
        writeLog( "uc start reportData");
        // Only enter-game, create-role and role-update data are forwarded to the SDK. Any other
        // type is ignored.
        if((gameData.getDataType() != GameUGameData.GAMEDATA_TYPE_ENTER_GAME)
             && (gameData.getDataType() != GameUGameData.GAMEDATA_TYPE_CREATE_ROLE)
                && (gameData.getDataType() != GameUGameData.GAMEDATA_TYPE_ROLE_UPDATE)){
            writeLog("data type :" + gameData.getDataType() + ",ignore!");
            return;
        }

        // A check on identity, not equality. Passing the same object twice is skipped, but a new
        // object with equal fields is sent again. The object is stored before validation, so a
        // rejected object is also skipped if it is passed again.
        if(gameData == UCPlatformSDK.gameData){
            writeLog("gameData is unchanged!, ignore!");
            return;
        }

        UCPlatformSDK.gameData = gameData;

        try {
            String roleName = gameData.getRoleName();
            if(TextUtils.isEmpty(roleName)){
                writeLog("roleName is NULL, ignore!");
                return;
            }

            String cTime = gameData.getRoleCTime();
            // The role creation time needs at least 10 characters. A longer value is cut to its
            // first 10 characters, so "1234567890123" becomes "1234567890".
            if(TextUtils.isEmpty(cTime) || (cTime.length() < 10) ){
                writeLog("cTime is null or format is bad !, ignore!");
                return;
            }
            // keep only the first 10 digits (seconds)
            if(cTime.length() > 10){
                cTime = cTime.substring(0,10);
            }
            SDKParams params = new SDKParams();
            params.put("roleId", gameData.getRoleId());
            params.put("roleName", roleName);
            // The level goes through a string to a long. A non-numeric value throws
            // NumberFormatException, which the final catch swallows, so nothing is submitted.
            params.put("roleLevel", Long.parseLong(gameData.getRoleLevel()+ ""));
            params.put("zoneId", gameData.getZoneId());
            params.put("zoneName", gameData.getZoneName());
            params.put("roleCTime", Long.parseLong(cTime));
            writeLog("uc reportData, params:" +  params.toString());
            // Submits with the context saved by loginPlatform, not with a context passed to this
            // method.
            ucSdk.submitRoleData((Activity) platformContext, params);
        } catch (AliNotInitException e) {
            e.printStackTrace();
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
     public void exit(final Context context, final GameUExitListener listener) {
        super.exit(context, listener);
        // Stored for the exit-success handler. ucSdk.exit runs on the UI thread, and its
        // exceptions are only printed.
        exitListener = listener;
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ucSdk.exit((Activity) context, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // brings the game activity back to the front when the UC proxy activity is left on top
    private boolean isTopActivity()
    {
        // getRunningTasks(1) gives the top activity of the first running task. When that
        // activity's class name contains the proxy activity name, the game activity is started
        // again with FLAG_ACTIVITY_CLEAR_TOP, which finishes the activities above it in the task.
        boolean isTop = false;
        ActivityManager am = ((ActivityManager)platformContext.getSystemService(Context.ACTIVITY_SERVICE));
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        writeLog("isTopActivity = " + cn.getClassName());
        if(cn.getClassName().contains("cn.gundam.sdk.shell.activity.ProxyActivity"))
        {
            try {
                writeLog ("isTopActivity = " + ((Activity) platformContext).getLocalClassName());
                Intent startMain = new Intent(platformContext, ((Activity) platformContext).getClass());
                startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                platformContext.startActivity(startMain);
            } catch (ActivityNotFoundException e) {
                Log.d("ShowButtons(normal)", "Hide");
            }
        }
        return isTop;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // ucSdk stays null when initPlatform returned early, so the receiver is unregistered only
        // after it was actually registered.
        if (ucSdk!=null){
            ucSdk.unregisterSDKEventReceiver(eventReceiver);
        }
    }
}
