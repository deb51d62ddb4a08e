package com.galrotor.base.permissions;

/**
 * 多个权限分别申请
 */
public class MultiPermissionsRequest {

    public MultiPermissionsRequest() {
    }

}
