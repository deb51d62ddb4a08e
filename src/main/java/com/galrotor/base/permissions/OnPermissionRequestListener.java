package com.galrotor.base.permissions;

/**
 * 单个权限申请的结果回调（在主线程回调）
 */
public interface OnPermissionRequestListener {

    void onPermissionRequestResult(PermissionResult result);

}
