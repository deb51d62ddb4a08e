package com.galrotor.base.permissions;

import android.content.Context;

/**
 * 一组权限的申请（同一个理由）
 */
public class GroupPermissionsRequest extends RequestPermissions {
    private OnGroupPermissionsRequestListener listener;

    GroupPermissionsRequest(int requestCode) {
        super(requestCode);
    }

    public GroupPermissionsRequest setPermissions(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public GroupPermissionsRequest setRationaleTitle(String title) {
        this.rationaleTitle = title;
        return this;
    }

    public GroupPermissionsRequest setRationaleDescription(String description) {
        this.rationaleDescription = description;
        return this;
    }

    public void request(Context context, OnGroupPermissionsRequestListener listener) {
        this.listener = listener;
        PermissionsManager.getInstance().request(context, this);
    }

    @Override
    void onResult(int[] results) {
        listener.onGroupPermissionsRequestResult(new GroupPermissionsResult(requestCode, permissions, results));
    }
}
