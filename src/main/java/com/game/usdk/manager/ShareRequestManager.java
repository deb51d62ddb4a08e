/*
 * Supplies the share module with its server-side settings and reports share actions to a server.
 * init registers a callback on ShareCore: before a share, ShareCore asks for parameters, and
 * shareParamsRequest fetches the platform app ids, fills them into the options and hands them back
 * through realShare. After a share, reportShareData posts a report whose result is only logged.
 * init must run before sharing, otherwise ShareCore has no callback.
 */
package com.game.usdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.game.usdk.model.GameUActivitiesParams;
import com.game.usdk.model.GameUShareParams;
import com.game.usdk.plugin.share.IShareCallback;
import com.game.usdk.plugin.share.IShareInnerParamsCallback;
import com.game.usdk.plugin.share.ShareCore;
import com.game.usdk.plugin.share.config.ShareOptions;
import com.game.usdk.plugin.share.model.IShareModel;
import com.game.usdk.xutils.http.net.SDKNetworkApi;
import com.game.usdk.xutils.http.net.SDKNetworkCallback;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareRequestManager {
    private final Gson gson = new Gson();

    private ShareRequestManager() {
    }

    /**
     * A lazy singleton through the holder class: the instance is built the first time getInstance
     * is called.
     */
    public static ShareRequestManager getInstance() {
        return ShareRequestManagerHolder.instance;
    }

    /**
     * The context is captured by the callback and passed to both requests, and each request
     * returns at once if it is null.
     */
    public void init(final Context context) {
        ShareCore.instance().setShareInnerParamsCallback(new IShareInnerParamsCallback() {
            @Override
            public void requestShareParams(ShareOptions options) {
                shareParamsRequest(context, options);
            }

            @Override
            public void reportShareData(ShareOptions shareOptions) {
                shareDataReportRequest(context, shareOptions);
            }
        });
    }

    private void shareDataReportRequest(Context context, ShareOptions shareOptions) {
        if (context == null) return;
        GameUShareParams params = new GameUShareParams(context);
        // The report type is "local" for the local share model and "app" for every other model,
        // and share_way is the scene turned into text.
        params.type = shareOptions.getModel() == IShareModel.SHARE_MODEL_LOCAL ? "local" : "app";
        params.scene_type = shareOptions.getFrom();
        params.scene_name = shareOptions.getSceneFlag();
        params.share_way = shareOptions.getScene() + "";
        // The round trip through Gson turns the params object into a flat string map keyed by its
        // serialized field names, which postRequest sends as the request fields.
        String json = gson.toJson(params);
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        HashMap<String, String> reqParams = gson.fromJson(json, type);
        SDKNetworkApi sdkNetworkApi = new SDKNetworkApi(context, false);
        sdkNetworkApi.postRequest("https://report.example/api/v1/gn/yf/scf/sdk_share_report?apikey=YOUR_API_KEY", reqParams, new SDKNetworkCallback() {
            @Override
            public void onSuccess(int status, String msg, String data) {
                LoggerU.i("shareDataReportRequest success: " + msg);
            }

            @Override
            public void onError(int status, String msg, String data) {
                LoggerU.e("shareDataReportRequest onError: code:" + status + ",msg:" + msg);
            }

            @Override
            public void onNetError(String errMsg) {
                LoggerU.e("shareDataReportRequest onNetError: msg:" + errMsg);
            }
        });
    }

    /**
     * Only a success response continues the share through realShare. An error response or a
     * network failure instead ends it through errorCallback, with a separate code for each case.
     */
    public void shareParamsRequest(final Context context, final ShareOptions shareOptions) {
        if (context == null) return;
        GameUActivitiesParams params = new GameUActivitiesParams(context);
        String json = gson.toJson(params);
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        HashMap<String, String> reqParams = gson.fromJson(json, type);
        SDKNetworkApi sdkNetworkApi = new SDKNetworkApi(context, false);
        sdkNetworkApi.postRequest("https://share.example/?c=c_wxshare&a=conf_info&f=clientsdk&version=v2", reqParams, new SDKNetworkCallback() {
            @Override
            public void onSuccess(int status, String msg, String data) {
                LoggerU.i("share params request success: " + data);
                try {
                    // Empty data falls back to the local share model instead of failing. The same
                    // fallback applies when the data is not valid JSON.
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObject = new JSONObject(data);
                        JSONObject wechatJson = jsonObject.optJSONObject("wechat");
                        JSONObject qqJson = jsonObject.optJSONObject("qq");
                        // Each platform is filled only if its object is present, and a missing
                        // appid becomes "". For example, {"wechat":{"appid":"x"}} sets the WeChat
                        // app id to "x" and leaves the QQ app id unchanged.
                        if (wechatJson != null) {
                            shareOptions.getShareParams().getWxShareParams().appId = wechatJson.optString("appid", "");
                        }
                        if (qqJson != null) {
                            shareOptions.getShareParams().getQQShareParams().appId = qqJson.optString("appid", "");
                        }
                    } else {
                        shareOptions.setModel(IShareModel.SHARE_MODEL_LOCAL);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    shareOptions.setModel(IShareModel.SHARE_MODEL_LOCAL);
                }
                LoggerU.i("share params request success, params: " + shareOptions.getShareParams());
                // Runs after every success path, including the fallback to the local model, so the
                // share always goes ahead once the server has answered.
                ShareCore.instance().realShare(shareOptions);
            }

            @Override
            public void onError(int status, String msg, String data) {
                LoggerU.e("share params onError: code:" + status + ",msg:" + msg);
                ShareCore.instance().errorCallback(IShareCallback.CODE_ERR_SHARE_FAIL_PARAMS_ERR, "请求分享参数失败。");
            }

            @Override
            public void onNetError(String errMsg) {
                LoggerU.e("share params onNetError: msg:" + errMsg);
                ShareCore.instance().errorCallback(IShareCallback.CODE_ERR_SHARE_FAIL_NET_ERR, "网络请求异常。");
            }
        });
    }

    private static final class ShareRequestManagerHolder {
        static final ShareRequestManager instance = new ShareRequestManager();
    }

}
