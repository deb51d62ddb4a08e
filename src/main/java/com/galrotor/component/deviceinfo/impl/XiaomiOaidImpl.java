package com.galrotor.component.deviceinfo.impl;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * 小米/红米/黑鲨：反射系统的IdProviderImpl.getOAID(Context)。
 */
public class XiaomiOaidImpl implements OaidProvider {
    private final Context context;

    public XiaomiOaidImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getOaid() throws Exception {
        Class<?> clazz;
        try {
            clazz = Class.forName("com.android.id.impl.IdProviderImpl");
        } catch (ClassNotFoundException e) {
            return "";
        }
        Method method = clazz.getMethod("getOAID", Context.class);
        Object oaid = method.invoke(clazz.newInstance(), context);
        return oaid == null ? "" : oaid.toString();
    }
}
