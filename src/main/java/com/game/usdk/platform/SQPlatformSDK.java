/*
 * Adapts the game SDK's Platform contract to SqWanCore. Each game request (init, login, pay,
 * logout, data report, exit, feature pages, web view) becomes a SqWanCore call, and each SqWanCore
 * callback is relayed to the game's matching listener type. initPlatform has to run before the
 * other calls, because it registers the event, switch-account and share callbacks on the SqWanCore
 * singleton and passes the host activity's onCreate to it. A login only finishes after the bundle
 * SqWanCore returns is turned into a platform user and checked by loginVerifyToken. The lifecycle
 * overrides cast platformContext to Activity, so that context has to be an Activity.
 */
package com.game.usdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.renbera.SqWanCore;
import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameUBaseListener;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameURealNameListener;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUPlatformUser;
import com.game.usdk.model.GameUser;
import com.game.usdk.plugin.share.ShareCore;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.sq.mobile.standard.listener.SQPluginEventListener;
import com.sq.mobile.standard.listener.SQPluginExitListener;
import com.sq.mobile.standard.listener.SQPluginGoPageListener;
import com.sq.mobile.standard.listener.SQPluginInitListener;
import com.sq.mobile.standard.listener.SQPluginLoginListener;
import com.sq.mobile.standard.listener.SQPluginLogoutListener;
import com.sq.mobile.standard.listener.SQPluginPayListener;
import com.sq.mobile.standard.listener.SQPluginShareListener;

import java.util.HashMap;

/**
 *  37平台sdk
 *
 */
public class SQPlatformSDK extends Platform {

    /**
     * Log tag for the android.util.Log calls, which report init and login results; the LoggerU
     * calls write their own bracketed prefix instead.
     */
    public static final String TAG = "SQPlatformSDK";

    static {
        // Runs once when the class loads, so LoggerU is at debug level before any instance or
        // callback writes a log.
        LoggerU.setDebugLevel(Log.DEBUG);
    }

    public SQPlatformSDK(Context platformContext) {
        super(platformContext);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        LoggerU.i("[SQPlatformSDK] onCreate");
    }

    @Override
    public void initPlatform(final Context context, final GameUInitListener listener) {
        LoggerU.e("[SQPlatformSDK] init");

        // The H5 flag is copied from GameUSDK once, here, before SqWanCore's init is called; later
        // changes in GameUSDK do not reach SqWanCore through this call.
        SqWanCore.getInstance().setFromH5(GameUSDK.getInstance().isFromH5());
        // Registered ahead of init. Any exception thrown by SQEventHandler is caught and printed
        // here, so it does not propagate into SqWanCore's calling code.
        SqWanCore.getInstance().addEventCallback(new SQPluginEventListener() {
            @Override
            public void onEventCall(int code, HashMap<String, String> map) {
                try {
                    SQEventHandler.listenEventCallback(code, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The context is cast to Activity here and again for init, so any other Context type
        // throws ClassCastException. SqWanCore receives onCreate before init.
        SqWanCore.getInstance().onCreate((Activity) context);

        SqWanCore.getInstance().init((Activity) context, new SQPluginInitListener() {
            @Override
            public void initSuccess() {
                listener.initSuccess();
                Log.i(TAG, "初始化成功");
            }

            @Override
            public void initFail(int errCode, String errMsg) {
                // SqWanCore's errCode is dropped. The game always gets CODE_FAIL, and only the
                // message is kept.
                listener.initFail(GameUBaseListener.CODE_FAIL, errMsg);
                Log.e(TAG, "初始化失败：" + errMsg);
            }
        });
        // Account switches made inside SqWanCore arrive here. They are forwarded only when the
        // base class holds a switchAccountListener; otherwise they are ignored. Switch failures
        // are not passed on.
        SqWanCore.getInstance().setSwitchListener(new SQPluginLogoutListener() {
            @Override
            public void logoutSuccess() {
                if (SQPlatformSDK.this.switchAccountListener != null) {
                    SQPlatformSDK.this.switchAccountListener.logoutSuccess();
                }
            }

            @Override
            public void logoutFail(int errCode, String errMsg) {

            }

        });


        // The share config string is handed to ShareCore's JS share path, together with the
        // context that SqWanCore supplies rather than the init context.
        SqWanCore.getInstance().setShareCallback(new SQPluginShareListener() {
            @Override
            public void onShare(Context context, String shareConfig) {
                ShareCore.instance().shareFromJS(context, shareConfig);
            }
        });
    }

    @Override
    public void loginPlatform(final Context context, final GameULoginListener listener) {
        //登录
        SqWanCore.getInstance().login((Activity) context, new SQPluginLoginListener() {
            @Override
            public void loginSuccess(Bundle bundle) {
                // uid is only logged. login_account becomes the platform uid and app_pst becomes
                // the token sent for verification.
                String token = bundle.getString("app_pst");
                String uid = bundle.getString("uid");
                String account = bundle.getString("login_account");
                LoggerU.i("37SDK登录成功,uid:" + uid);
                GameUPlatformUser user = new GameUPlatformUser(context);
                user.setPuid(account);
                user.setPtoken(token);
                // The wrapper passes the verification result on unchanged, so on success the game
                // receives the GameUser produced by verification, not the platform user built
                // above.
                loginVerifyToken(context, user, new GameULoginListener() {
                    @Override
                    public void loginSuccess(GameUser user) {
                        listener.loginSuccess(user);
                    }

                    @Override
                    public void loginFail(int code, String msg) {
                        listener.loginFail(code, msg);
                    }
                });
            }

            @Override
            public void loginFail(int errCode, String errMsg) {
                Log.e(TAG, "登录失败：" + errMsg);
                // As with init, the platform errCode is replaced by CODE_FAIL and only the message
                // is kept.
                listener.loginFail(GameUBaseListener.CODE_FAIL, errMsg);
            }
        });
    }

    @Override
    public void payPlatform(Context context, GameUOrder order, String moid, String data, final GameUPayListener listener) {
        // Only data reaches SqWanCore; order and moid are not used by this method.
        LoggerU.i("sq data:" + data);
        // Null or empty pay data stops the payment with a toast and an error log. The listener is
        // not called in that case, so the caller gets no pay result.
        if (TextUtils.isEmpty(data)) {
            CommonUtils.showToast(context, "支付参数 [payData] 异常");
            LoggerU.e("支付参数 [payData] 异常");
            return;
        }
        SqWanCore.getInstance().pay(context, data, new SQPluginPayListener() {
            @Override
            public void paySuccess() {
                if (listener != null) {
                    listener.paySuccess();
                }
            }

            @Override
            public void payFail(int errCode, String errMsg) {
                if (listener != null) {
                    // Every failure is reported as -1, whatever SqWanCore's errCode is. A null
                    // listener is checked on both the success and failure paths.
                    listener.payFail(-1, errMsg);
                }
            }
        });
    }

    @Override
    public void logout(final Context context, final GameULogoutListener listener) {
        // The base-class logout runs first, and SqWanCore's logout follows.
        super.logout(context, listener);
        SqWanCore.getInstance().logout(new SQPluginLogoutListener() {
            @Override
            public void logoutSuccess() {
                // The toast shows on every success. sdkLogout, which clears this SDK's cached
                // user, and the listener call both run only when a listener was supplied.
                CommonUtils.showToast(context, "登出成功，再次点击登录将弹出登录界面");
                if (listener != null) {
                    //清除该sdk缓存的用户信息
                    sdkLogout();
                    listener.logoutSuccess();
                }
            }

            @Override
            public void logoutFail(int errCode, String errMsg) {
                if (listener != null) {
                    listener.logoutFail(errCode, errMsg);
                }
            }
        });
    }

    @Override
    public void reportData(GameUGameData gameData) {
        super.reportData(gameData);
        Bundle data = new Bundle();
        data.putString("serverId", gameData.getZoneId());
        data.putString("serverName", gameData.getZoneName());
        data.putString("roleId", gameData.getRoleId());
        data.putString("roleName", gameData.getRoleName());
        // Numbers become strings by concatenation, so a level of 35 is stored as "35". A null
        // extData is stored as the string "null".
        data.putString("roleLevel", gameData.getRoleLevel() + "");
        data.putString("balance", gameData.getBalance() + "");
        data.putString("vipLevel", gameData.getVipLevel() + "");
        data.putString("extData", gameData.getExtData() + "");
        // Supported types map to dataType 1001, 1002, 1003, 1004 or 3000. EXIT, INGOT_CONSUME,
        // POWER_CHANGE and any unknown type only log a warning and leave dataType unset.
        switch (gameData.getDataType()) {
            case GameUGameData.GAMEDATA_TYPE_SELECT_SERVER:
                data.putInt("dataType",1001);
                break;
            case GameUGameData.GAMEDATA_TYPE_CREATE_ROLE:
                data.putInt("dataType",1002);
                break;
            case GameUGameData.GAMEDATA_TYPE_ENTER_GAME:
                data.putInt("dataType",1003);
                break;
            case GameUGameData.GAMEDATA_TYPE_CUSTOM_EVENT:
                data.putInt("dataType",3000);
                break;
            case GameUGameData.GAMEDATA_TYPE_EXIT:
                LoggerU.w("data report type [GAMEDATA_TYPE_EXIT] don't support!");
                break;
            case GameUGameData.GAMEDATA_TYPE_INGOT_CONSUME:
                LoggerU.w("data report type [GAMEDATA_TYPE_INGOT_CONSUME] don't support!");
                break;
            case GameUGameData.GAMEDATA_TYPE_POWER_CHANGE:
                LoggerU.w("data report type [GAMEDATA_TYPE_POWER_CHANGE] don't support!");
                break;
            case GameUGameData.GAMEDATA_TYPE_ROLE_UPDATE:
                data.putInt("dataType",1004);
                break;
            default:
                LoggerU.w("data report type [" + gameData.getDataType() + "] don't support!");
                break;
        }

        // The bundle is sent for every type, including unsupported ones, which then arrive without
        // a dataType entry.
        SqWanCore.getInstance().reportData(data);
    }

    @Override
    public void exit(final Context context, final GameUExitListener listener) {
        super.exit(context, listener);
        // SqWanCore's exit flow decides whether the exit goes ahead; only exitSuccess is relayed
        // to the game.
        SqWanCore.getInstance().exit(context, new SQPluginExitListener() {
            @Override
            public void exitSuccess() {
                listener.exitSuccess();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // This method and the lifecycle forwards below cast platformContext to Activity each time
        // they are called.
        SqWanCore.getInstance().onPause((Activity) platformContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        SqWanCore.getInstance().onResume((Activity) platformContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SqWanCore.getInstance().onDestroy((Activity) platformContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SqWanCore.getInstance().onActivityResult((Activity) platformContext, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        // Permission results and new intents are forwarded without an activity argument.
        SqWanCore.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SqWanCore.getInstance().onNewIntent(intent);
    }

    @Override
    public void onStart() {
        // onStart and onStop notify SqWanCore before the base class, while the other lifecycle
        // forwards call the base class first.
        SqWanCore.getInstance().onStart((Activity) platformContext);
        super.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        SqWanCore.getInstance().onRestart((Activity) platformContext);
    }

    @Override
    public void onStop() {
        SqWanCore.getInstance().onStop((Activity) platformContext);
        super.onStop();
    }

    @Override
    public boolean isFeatureSupported(int feature) {
        // Adds feature ids 4, 1, 3, 7 and 17, labelled by the inline comments, to whatever the
        // base class supports. performFeature handles exactly this set.
        return super.isFeatureSupported(feature)
                || feature == 4 //社区
                || feature == 1 //修改密码
                || feature == 3 //实名制
                || feature == 7 //绑定手机
                || feature == 17 //客服 中心
                ;
    }

    @Override
    public void performFeature(int feature, final GameUGoPageListener listener) {
        // The base class always runs first, and then at most one SqWanCore page opens. Ids not
        // listed do nothing here. Only the bind-phone branch reports back to the listener; the
        // other branches open their page without a callback.
        super.performFeature(feature,listener);
        if (feature == 4) {//社区
            SqWanCore.getInstance().openUserCenter(3);
        } else if (feature == 1) {//修改密码
            SqWanCore.getInstance().openUserCenterViewByType(7);
        } else if (feature == 3) {//实名制
            SqWanCore.getInstance().openUserCenter(1);
        } else if(feature == 7){//绑定手机
            SqWanCore.getInstance().bindPhone(new SQPluginGoPageListener() {
                @Override
                public void performSuccess(int code) {
                    if (listener != null) {
                        listener.performSuccess(code);
                    }
                }

                @Override
                public void performFail(int code, String errMsg) {
                    if (listener != null) {
                        listener.performFail(code, errMsg);
                    }
                }
            });
        }else if (feature == 17){ //客服 中心
            SqWanCore.getInstance().openCustomerService();
        }
    }

    @Override
    public void openWebView(String url, final GameUGoPageListener listener) {
        // Result codes and messages pass through unchanged; with a null listener they are
        // discarded.
        SqWanCore.getInstance().openWebView(url, new SQPluginGoPageListener(){
            @Override
            public void performSuccess(int code) {
                if (listener != null) {
                    listener.performSuccess(code);
                }
            }

            @Override
            public void performFail(int code, String errMsg) {
                if (listener != null) {
                    listener.performFail(code, errMsg);
                }
            }
        });
    }

    @Override
    public void queryAntiAddiction(Context context, GameURealNameListener listener) {
        // SqWanCore is not queried. The listener gets the inherited realNameState with an empty
        // message, so the answer is whatever value the base class last stored.
        if (listener != null) {
            listener.onResult(realNameState, "");
        }
    }

}
