package com.galrotor.base.permissions;

/**
 * 一次权限申请的状态
 */
public abstract class RequestPermissions {
    public final int requestCode;
    public String[] permissions;
    /**
     * 系统申请进行中
     */
    public boolean requesting;
    public String rationaleTitle;
    public String rationaleDescription;

    RequestPermissions(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * 把结果（与 permissions 一一对应）交给监听器
     */
    abstract void onResult(int[] results);
}
