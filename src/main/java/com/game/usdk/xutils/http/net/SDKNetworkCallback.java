package com.game.usdk.xutils.http.net;

public interface SDKNetworkCallback {

    void onSuccess(int code, String msg, String data);

    void onError(int code, String msg, String data);

    void onNetError(String msg);
}
