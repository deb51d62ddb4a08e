package com.galrotor.component.deviceinfo.api;

import android.content.Context;

/**
 * 补充设备标识符（OAID/VAID/AAID）提供者。
 */
public interface OaidHelper {

    void init(Context context, String certFileName);

    void getVaid(OaidResult result);

    void getOaid(OaidResult result);

    void getAaid(OaidResult result);
}
