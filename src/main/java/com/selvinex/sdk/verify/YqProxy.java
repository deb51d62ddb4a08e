/*
 * Sends a BaseModel's getUrl and objectToParams through YqHttpUtils.Builder: auth makes a GET on
 * the login queue, getOrder a POST (the Http default) on the general queue, and submitInfo a GET
 * on the submit queue.
 */
package com.selvinex.sdk.verify;

import android.app.Activity;

import com.selvinex.sdk.verify.model.BaseModel;

/**
 * 用于访问网络的代理类
 */

public class YqProxy {


    public static <T extends BaseModel> void auth(Activity activity, T requestData, YqHttpUtils.IDataCallBack<String> call) {
        YqHttpUtils.Builder.create(activity).setUrl(requestData.getUrl()).isPost(false)
                .setParams(requestData.objectToParams()).doLoginAsync(
                result -> {
                    // The wrapper lets call be null; the request still runs and its result is
                    // ignored.
                    if (call != null) call.result(result);
                }
        );

    }

    public static <T extends BaseModel> void getOrder(Activity activity, T requestData, YqHttpUtils.IDataCallBack<String> call) {
        YqHttpUtils.Builder.create(activity).setUrl(requestData.getUrl())
                .setParams(requestData.objectToParams()).doAsync(
                result -> {
                    if (call != null) call.result(result);
                }
        );

    }



    public static <T extends BaseModel> void submitInfo(  T requestData, YqHttpUtils.IDataCallBack<String> call) {
        // With a null activity, doHttp finds no activity to post to, so this callback is never
        // invoked.
        YqHttpUtils.Builder.create(null).setUrl(requestData.getUrl()).isPost(false)
                .setParams(requestData.objectToParams()).doSubAsync(
                result -> {
                    if (call != null) call.result(result);
                }
        );
    }

}
