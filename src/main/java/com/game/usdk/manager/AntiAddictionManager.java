package com.game.usdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.game.usdk.GameUSDK;
import com.game.usdk.UrlConfig;
import com.game.usdk.model.GameUBaseParams;
import com.game.usdk.model.GameUser;
import com.game.usdk.weidget.GameUSDKAgreementDialog;
import com.game.usdk.weidget.GameUSDKAntiAddictionDialog;
import com.game.usdk.weidget.GameUSDKAuthTipsDialog;
import com.game.usdk.weidget.GameUSDKInRealNameDialog;
import com.game.usdk.weidget.GameUSDKRealNameDialog;
import com.game.usdk.weidget.GameUSDKUnRealNameTipsDialog;
import com.game.usdk.xutils.http.net.SDKNetworkApi;
import com.game.usdk.xutils.http.net.SDKNetworkCallback;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.DBUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 用户协议、实名认证与防沉迷管理
 */
public class AntiAddictionManager {

    // 防沉迷查询默认间隔（秒）
    private static final int DEFAULT_PUSH_INTERVAL = 300;

    // 防沉迷查询结果类型
    private static final int PUSH_TYPE_NONE = 0;
    private static final int PUSH_TYPE_TIPS = 1;
    private static final int PUSH_TYPE_EXIT = 2;
    private static final int PUSH_TYPE_SWITCH_ACCOUNT = 3;
    private static final int PUSH_TYPE_REALNAME = 4;

    private static AntiAddictionManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pushTask;
    private String pushPdata = "";

    private AntiAddictionManager() {
    }

    public static synchronized AntiAddictionManager getInstance() {
        if (instance == null) {
            instance = new AntiAddictionManager();
        }
        return instance;
    }

    /**
     * 显示用户协议弹框，已同意过则直接回调
     */
    public void showAgreementDialog(Context context, GameUSDKAgreementDialog.AgreementDialogCallback callback) {
        if (DBUtil.getBoolean(context, "db_usdk_game", "key_sp_agreement_ok", false)) {
            callback.onConfirm();
            return;
        }
        GameUSDKAgreementDialog agreementDialog = new GameUSDKAgreementDialog(context);
        agreementDialog.setAgreementDialogListn(callback);
        agreementDialog.show();
    }

    /**
     * 协议页面地址
     *
     * @param type 1 隐私政策, 2 用户协议, 3 注销帐号协议, 4 修改个人信息
     */
    public String getUserAgreementUrl(int type) {
        return UrlConfig.URL_AGREEMENT + "&type=" + type;
    }

    /**
     * 登录校验返回的防沉迷数据，实名认证时回传
     */
    public void setPushPdata(String pdata) {
        this.pushPdata = pdata;
    }

    public String getPushPdata() {
        return pushPdata;
    }

    /**
     * 防沉迷提示，showOk 为 false 时按钮为切换帐号
     */
    public void showAntiAddictionDialog(boolean showOk, String title, String content, String desc,
                                        GameUSDKAntiAddictionDialog.DialogDismissCallback callback) {
        GameUSDKAntiAddictionDialog dialog = new GameUSDKAntiAddictionDialog(GameUSDK.getInstance().getContext());
        dialog.show();
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setDesc(desc);
        dialog.setShowOkView(showOk);
        dialog.setDismissListn(callback);
    }

    /**
     * 实名认证弹框
     *
     * @param isForce 强制实名（不可关闭）
     */
    public void showFXRealNameAuthDialog(boolean isForce, GameUSDKRealNameDialog.DialogDismissCallback callback) {
        showFXRealNameAuthDialog(isForce, true, callback);
    }

    /**
     * 实名认证弹框
     *
     * @param isForce             强制实名（不可关闭）
     * @param allowSimpleRealName 显示简单实名入口
     */
    public void showFXRealNameAuthDialog(boolean isForce, boolean allowSimpleRealName,
                                         GameUSDKRealNameDialog.DialogDismissCallback callback) {
        GameUSDKRealNameDialog dialog = new GameUSDKRealNameDialog(GameUSDK.getInstance().getContext());
        dialog.setForce(isForce);
        dialog.setShowSimpleEntry(allowSimpleRealName);
        dialog.setDialogDismissCallback(callback);
        dialog.show();
    }

    /**
     * 简单实名弹框
     */
    public void showInRealNameAuthDialog(GameUSDKInRealNameDialog.OnRealNameResultListener listener) {
        GameUSDKInRealNameDialog dialog = new GameUSDKInRealNameDialog(GameUSDK.getInstance().getContext());
        dialog.setOnRealNameResultListener(listener);
        dialog.show();
    }

    /**
     * 防沉迷提示（确认模式，点击按钮只关闭弹窗）
     */
    public void showAntiAddictionTipsConformDialog(String message) {
        GameUSDKAntiAddictionDialog dialog = new GameUSDKAntiAddictionDialog(GameUSDK.getInstance().getContext());
        dialog.show();
        dialog.setTipsConform(message);
    }

    /**
     * 停止防沉迷查询
     */
    public void cancelAddictionAuthTimerTask() {
        if (pushTask != null) {
            handler.removeCallbacks(pushTask);
            pushTask = null;
        }
    }

    /**
     * 登录后定时查询防沉迷状态，按返回结果提示
     */
    public void startAddictionAuthPush(final Context context, final String pdata, final AntiAddictionRequestCallBack callBack) {
        cancelAddictionAuthTimerTask();
        pushTask = new Runnable() {
            @Override
            public void run() {
                requestAddictionAuth(context, pdata, callBack, this);
            }
        };
        handler.post(pushTask);
    }

    private void requestAddictionAuth(final Context context, String pdata, final AntiAddictionRequestCallBack callBack,
                                      final Runnable task) {
        Gson gson = new Gson();
        HashMap<String, String> params = gson.fromJson(gson.toJson(new GameUBaseParams(context)),
                new TypeToken<HashMap<String, String>>() {
                }.getType());
        GameUser user = GameUSDK.getInstance().getGameUser();
        params.put("uid", user.getUid() == null ? "" : user.getUid());
        params.put("user_token", user.getToken() == null ? "" : user.getToken());
        params.put("pdata", pdata == null ? "" : pdata);
        new SDKNetworkApi(context, false).postRequest(UrlConfig.URL_AUTH_ANTI_ADDICATION, params, new SDKNetworkCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                LoggerU.i("[AntiAddiction] push: " + data);
                if (task != pushTask) {
                    // 已停止查询
                    return;
                }
                JSONObject dataObj;
                try {
                    dataObj = new JSONObject(TextUtils.isEmpty(data) ? "{}" : data);
                } catch (Exception e) {
                    dataObj = new JSONObject();
                }
                int interval = dataObj.optInt("interval", DEFAULT_PUSH_INTERVAL);
                handler.postDelayed(task, (interval > 0 ? interval : DEFAULT_PUSH_INTERVAL) * 1000L);
                handlePushResult(context, dataObj, callBack);
            }

            @Override
            public void onError(int code, String msg, String data) {
                LoggerU.e("[AntiAddiction] push error, code:" + code + ",msg:" + msg);
                if (task == pushTask) {
                    handler.postDelayed(task, DEFAULT_PUSH_INTERVAL * 1000L);
                }
            }

            @Override
            public void onNetError(String msg) {
                LoggerU.e("[AntiAddiction] push net error:" + msg);
                if (task == pushTask) {
                    handler.postDelayed(task, DEFAULT_PUSH_INTERVAL * 1000L);
                }
            }
        });
    }

    private void handlePushResult(Context context, JSONObject dataObj, AntiAddictionRequestCallBack callBack) {
        switch (dataObj.optInt("type", PUSH_TYPE_NONE)) {
            case PUSH_TYPE_TIPS:
                GameUSDKAuthTipsDialog tipsDialog = new GameUSDKAuthTipsDialog(context);
                tipsDialog.show();
                tipsDialog.setTipsMsg(dataObj.optString("msg"));
                break;
            case PUSH_TYPE_EXIT:
                new GameUSDKUnRealNameTipsDialog(context).show();
                break;
            case PUSH_TYPE_SWITCH_ACCOUNT:
                showAntiAddictionDialog(false, dataObj.optString("title"), dataObj.optString("content"),
                        dataObj.optString("desc"), null);
                break;
            case PUSH_TYPE_REALNAME:
                if (callBack != null) {
                    callBack.showRealNameView();
                }
                break;
            default:
                break;
        }
    }

    public interface AntiAddictionRequestCallBack {
        void showRealNameView();
    }
}
