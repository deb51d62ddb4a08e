package com.game.usdk.xutils.http.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.game.usdk.xutils.http.utils.LoadingBuilder;
import com.game.usdk.xutils.tools.utils.CommonUtils;

import java.util.Map;

/**
 * SDK 接口请求（表单 POST），可选显示加载框。每个请求一个实例。
 */
public class SDKNetworkApi extends BaseApi {

    private final Context mContext;
    private final boolean mShowLoading;

    public SDKNetworkApi(Context context, boolean showLoading) {
        super(context);
        mContext = context;
        mShowLoading = showLoading;
    }

    public void postRequest(String url, Map<String, String> params, SDKNetworkCallback callback) {
        Dialog dialog = null;
        if (mShowLoading && mContext instanceof Activity && CommonUtils.isValidActivity((Activity) mContext)) {
            dialog = LoadingBuilder.createDialog(mContext, "加载中...");
            dialog.show();
        }
        post(url, params, dialog, callback);
    }
}
