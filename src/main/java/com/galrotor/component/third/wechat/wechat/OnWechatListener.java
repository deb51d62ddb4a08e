/*
 * Shared base listener: either cancel, or failure with the SDK's raw error code.
 */
package com.galrotor.component.third.wechat.wechat;

public interface OnWechatListener {

    void onCancel();

    void onFailure(int errCode);

}
