package com.game.usdk.xutils.http.net;

public interface NetworkCallback {

    void onSuccess(String result);

    void onFailure(String msg);
}
