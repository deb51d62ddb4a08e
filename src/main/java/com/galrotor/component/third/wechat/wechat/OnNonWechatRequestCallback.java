/*
 * Told when a response's transaction matches no recorded outgoing request.
 */
package com.galrotor.component.third.wechat.wechat;

public interface OnNonWechatRequestCallback {

    /**
     * 收到了一个未知的请求
     */
    void onNonWechatRequest();

}
