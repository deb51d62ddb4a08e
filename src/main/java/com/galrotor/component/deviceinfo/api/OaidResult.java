package com.galrotor.component.deviceinfo.api;

/**
 * 标识符获取结果。
 */
public interface OaidResult {

    void onResult(String id);
}
