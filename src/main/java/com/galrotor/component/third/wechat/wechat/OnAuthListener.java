/*
 * Receives an authorization outcome; on success, the code from the SDK's auth response.
 */
package com.galrotor.component.third.wechat.wechat;

public interface OnAuthListener extends OnWechatListener {

    void onSuccess(String code);

}
