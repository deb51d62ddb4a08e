package com.game.usdk.xutils.http;

/**
 * 请求结果（LogResp 的 JSON 文本）回调。
 */
public interface Callback {

    void callback(String result);
}
