/*
 * Carries one request's method, URL, payload, dialog and callback through the SDKAsyncTask hooks.
 * The dialog is shown before the work starts, doInBackground performs the HTTP call through
 * HttpUtils, and onPostExecute dismisses the dialog and hands the response string to the callback.
 * The constructor used decides the POST variant, because each one sets only one of postBody and
 * params.
 */
package com.game.usdk.xutils.http;

import android.app.Dialog;
import android.util.Log;

import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.net.HttpUtils;

import java.util.HashMap;

public class SDKTask extends SDKAsyncTask {

    private static final String LOG_TAG = "SDKTask";
    private String url;
    private Dialog dialog;
    private Callback callback;
    private String method;
    private String postBody;
    private HashMap<String, String> params;

    public SDKTask(String method, String url, String body, Callback callback, Dialog dialog) {
        this.url = url;
        this.postBody = body;
        this.dialog = dialog;
        this.callback = callback;
        this.method = method;
    }

    public SDKTask(String method, String url, HashMap<String, String> params, Callback callback, Dialog dialog) {
        this.url = url;
        this.params = params;
        this.dialog = dialog;
        this.callback = callback;
        this.method = method;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.d(LOG_TAG, "onPreExecute");
        // A dialog that is already showing, for example from an earlier request sharing it, is
        // dismissed and shown again; any exception here is printed so the request still runs.
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Dismisses the dialog but does not call the callback, so a cancelled request gives the caller
     * no result.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        Log.d(LOG_TAG, "onCancelled");
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }


    @Override
    protected void onPostExecute(String postResult) {
        super.onPostExecute(postResult);
        Log.d(LOG_TAG, "onPostExecute");
        // The dialog field is cleared only when the dialog was showing; the callback then runs
        // with whatever doInBackground returned.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;

            }
        }
        LoggerU.d("post方式请求，resp ---> " +  postResult);
        callback.callback(postResult);
    }


    @Override
    protected String doInBackground(String... urls) {
        Log.d(LOG_TAG, "doInBackground");
        // Any method other than GET is sent as a POST: a JSON body when postBody was given,
        // otherwise a form built from params.
        if (HttpUtils.METHOD_GET.equals(method)) {
            return HttpUtils.get(url, params);
        } else {
            if (postBody != null) {
                return HttpUtils.postJson(url, postBody);
            } else {
                LoggerU.d("post方式请求，resp ---> doInBackground ");
                return HttpUtils.post(url, params);
            }
        }
    }


}
