package com.galrotor.base.permissions;

/**
 * 权限申请理由界面的操作：同意后发起系统申请，不同意则跳过（结果为拒绝）
 */
public interface RequestPermissionHandler {

    void requestPermission(RequestPermissions request);

    void skipPermission(RequestPermissions request);

}
