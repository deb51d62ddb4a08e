package com.galrotor.component.deviceinfo.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import java.security.MessageDigest;

/**
 * OPPO/一加：绑定HeyTap的OpenID服务，以包名和签名SHA1获取OUID。
 */
public class OppoOaidImpl implements OaidProvider {
    private final Context context;

    public OppoOaidImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getOaid() throws Exception {
        Intent intent = new Intent("action.com.heytap.openid.OPEN_ID_SERVICE");
        intent.setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));
        final String packageName = context.getPackageName();
        final String sign = signatureSha1(packageName);
        return ServiceBinder.read(context, intent, new ServiceBinder.Reader() {
            @Override
            public String read(IBinder binder) throws Exception {
                // IOpenID.getSerID(pkgName, sign, type)
                return ServiceBinder.transactString(binder, "com.heytap.openid.IOpenID", 1, packageName, sign, "OUID");
            }
        });
    }

    private String signatureSha1(String packageName) throws Exception {
        PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        if (info.signatures == null || info.signatures.length == 0) {
            return "";
        }
        byte[] digest = MessageDigest.getInstance("SHA1").digest(info.signatures[0].toByteArray());
        StringBuilder builder = new StringBuilder();
        for (byte b : digest) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
