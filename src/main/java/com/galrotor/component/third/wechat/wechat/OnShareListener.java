/*
 * Receives a share outcome; success carries no data.
 */
package com.galrotor.component.third.wechat.wechat;

public interface OnShareListener extends OnWechatListener {

    void onSuccess();

}
