package com.galrotor.base.permissions;

import android.content.Context;

/**
 * 单个权限的申请
 */
public class PermissionRequest extends RequestPermissions {
    private OnPermissionRequestListener listener;

    PermissionRequest(int requestCode) {
        super(requestCode);
    }

    public PermissionRequest setPermission(String permission) {
        this.permissions = new String[]{permission};
        return this;
    }

    public PermissionRequest setRationaleTitle(String title) {
        this.rationaleTitle = title;
        return this;
    }

    public PermissionRequest setRationaleDescription(String description) {
        this.rationaleDescription = description;
        return this;
    }

    public void request(Context context, OnPermissionRequestListener listener) {
        this.listener = listener;
        PermissionsManager.getInstance().request(context, this);
    }

    @Override
    void onResult(int[] results) {
        listener.onPermissionRequestResult(new PermissionResult(requestCode, permissions[0], results[0]));
    }
}
