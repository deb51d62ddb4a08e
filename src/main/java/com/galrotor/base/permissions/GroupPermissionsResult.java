package com.galrotor.base.permissions;

/**
 * 一组权限的申请结果：results[i] 对应 permissions[i]，0 已授权，-1 被拒绝
 */
public class GroupPermissionsResult {
    public final int requestCode;
    public final String[] permissions;
    public final int[] results;

    GroupPermissionsResult(int requestCode, String[] permissions, int[] results) {
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.results = results;
    }
}
