package com.galrotor.base.permissions;

/**
 * 一组权限申请的结果回调（在主线程回调）
 */
public interface OnGroupPermissionsRequestListener {

    void onGroupPermissionsRequestResult(GroupPermissionsResult result);

}
