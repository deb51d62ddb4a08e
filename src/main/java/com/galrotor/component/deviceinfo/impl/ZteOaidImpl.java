package com.galrotor.component.deviceinfo.impl;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 中兴/Freeme/SSUI：绑定移动安全联盟（MSA）的MsaIdService。
 */
public class ZteOaidImpl implements OaidProvider {
    private static final String PACKAGE = "com.mdid.msa";

    private final Context context;

    public ZteOaidImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getOaid() throws Exception {
        String packageName = context.getPackageName();
        try {
            Intent start = new Intent("com.bun.msa.action.start.service");
            start.setClassName(PACKAGE, "com.mdid.msa.service.MsaKlService");
            start.putExtra("com.bun.msa.param.pkgname", packageName);
            start.putExtra("com.bun.msa.param.runinset", true);
            context.startService(start);
        } catch (Exception ignored) {
        }
        Intent intent = new Intent("com.bun.msa.action.bindto.service");
        intent.setClassName(PACKAGE, "com.mdid.msa.service.MsaIdService");
        intent.putExtra("com.bun.msa.param.pkgname", packageName);
        return ServiceBinder.read(context, intent, new ServiceBinder.Reader() {
            @Override
            public String read(IBinder binder) throws Exception {
                // MsaIdInterface.getOAID()
                return ServiceBinder.transactString(binder, "com.bun.lib.MsaIdInterface", 2);
            }
        });
    }
}
