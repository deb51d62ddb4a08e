package com.galrotor.component.deviceinfo.impl;

import android.content.Context;

/**
 * 不支持的厂商：没有OAID。
 */
public class DefaultOaidImpl implements OaidProvider {

    public DefaultOaidImpl(Context context) {
    }

    @Override
    public String getOaid() {
        return "";
    }
}
