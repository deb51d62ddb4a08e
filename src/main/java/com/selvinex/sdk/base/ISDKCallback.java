package com.selvinex.sdk.base;

/***
 * SDK回调接口
 */
public interface ISDKCallback{

    /***
     * SDK回调接口
     * @param resultCode 回调code
     * @param msg 回调消息
     */
    void onResult(int resultCode, String msg);

}
