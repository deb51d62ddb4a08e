package com.game.usdk.xutils.http;

public interface GameUSDKCallback {

    void onSuccess(String data, String msg);

    void onError(int code, String msg, String data);

    void onNetError(String msg);
}
