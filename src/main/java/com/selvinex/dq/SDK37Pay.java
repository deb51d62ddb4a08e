/*
 * Pay plugin that forwards each pay request to the SDK37Tools singleton and reports every method
 * name as supported.
 */
package com.selvinex.dq;

import android.app.Activity;

import com.selvinex.sdk.impl.SimpleDefaultPay;

public class SDK37Pay extends SimpleDefaultPay {
    public SDK37Pay(Activity activity) {
    }

    public void pay(String info) {
        SDK37Tools.getInstance().pay(info);
    }

    public boolean isSupportMethod(String methodName) {
        return true;
    }
}
