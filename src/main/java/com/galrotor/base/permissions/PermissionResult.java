package com.galrotor.base.permissions;

/**
 * 单个权限的申请结果：0 已授权，-1 被拒绝
 */
public class PermissionResult {
    public final int requestCode;
    public final String permission;
    public final int result;

    PermissionResult(int requestCode, String permission, int result) {
        this.requestCode = requestCode;
        this.permission = permission;
        this.result = result;
    }
}
