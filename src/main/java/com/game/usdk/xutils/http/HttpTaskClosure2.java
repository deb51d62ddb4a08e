package com.game.usdk.xutils.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.game.usdk.xutils.http.response.LogResp;
import com.game.usdk.xutils.http.response.NormalResp;
import com.game.usdk.xutils.tools.log.LoggerU;

class HttpTaskClosure2 implements Callback {
        final HttpTask httpTask;
        final GameUSDKCallback callback;

        HttpTaskClosure2(final HttpTask httpTask, final GameUSDKCallback callback) {
            this.httpTask = httpTask;
            this.callback = callback;
        }

        @Override
        public void callback(String result) {

            LoggerU.d("httpTask -> request() => resp:" + result);
            LogResp logResp = JSON.parseObject(result, LogResp.class);
            String data;
            if (logResp.isSucc()) {
                try {
                    LoggerU.d("logResp=>" + logResp.result);
                    NormalResp normalResp = JSON.parseObject(logResp.result, NormalResp.class);
                    if (normalResp.getCode() == HttpTask.RET_OK) {
                        data = JSONObject.parseObject(logResp.result).getString("data");
                        callback.onSuccess(data, normalResp.getMsg());
                    } else {
                        data = JSONObject.parseObject(logResp.result).getString("data");
                        callback.onError(normalResp.getCode(), normalResp.getMsg(), data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onNetError(logResp.error);
                }

            } else {
                callback.onNetError(logResp.error);
            }
        }
    }
