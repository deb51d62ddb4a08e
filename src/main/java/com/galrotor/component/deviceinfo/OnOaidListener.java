package com.galrotor.component.deviceinfo;

/**
 * OAID/VAID/AAID获取结果回调。
 */
public interface OnOaidListener {

    /**
     * 获取完成。
     *
     * @param id 标识符，获取不到时为空字符串。
     */
    void onSuccess(String id);
}
