/*
 * Forwards every OaidHelper call unchanged to the static delegate. It must be assigned a concrete
 * helper before any call; while it is null, each method throws NullPointerException.
 */
package com.galrotor.component.deviceinfo.oaid;

import android.content.Context;

import com.galrotor.component.deviceinfo.api.OaidHelper;
import com.galrotor.component.deviceinfo.api.OaidResult;

public final class OaidDelegate implements OaidHelper {

    /**
     * Static, so one assignment serves every OaidDelegate instance.
     */
    public static OaidHelper delegate;

    @Override
    public void init(Context context, String certFileName) {
        delegate.init(context, certFileName);
    }

    @Override
    public void getVaid(OaidResult result) {
        delegate.getVaid(result);
    }

    @Override
    public void getOaid(OaidResult result) {
        delegate.getOaid(result);
    }

    @Override
    public void getAaid(OaidResult result) {
        delegate.getAaid(result);
    }
}
