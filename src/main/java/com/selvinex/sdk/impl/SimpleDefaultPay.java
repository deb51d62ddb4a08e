/*
 * Fallback pay plugin: it reports every method name as unsupported, and pay only writes a debug
 * log, ignoring params.
 */
package com.selvinex.sdk.impl;

import com.selvinex.sdk.base.plugin.IPay;
import com.selvinex.sdk.utils.YqLog;

/**
 * 默认Pay插件实现.
 */

public class SimpleDefaultPay implements IPay {

    @Override
    public boolean isSupportMethod(String funcName) {
        return false;
    }

    @Override
    public void pay(String params) {
        YqLog.d("The plug-in is not loaded. not implements pay");
    }
}
