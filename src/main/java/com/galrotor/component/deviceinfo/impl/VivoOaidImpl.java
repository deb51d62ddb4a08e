package com.galrotor.component.deviceinfo.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * vivo：查询系统IdProvider内容提供者。
 */
public class VivoOaidImpl implements OaidProvider {
    private final Context context;

    public VivoOaidImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getOaid() throws Exception {
        Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return "";
        }
        try {
            if (cursor.moveToNext()) {
                int index = cursor.getColumnIndex("value");
                String oaid = index >= 0 ? cursor.getString(index) : null;
                return oaid == null ? "" : oaid;
            }
            return "";
        } finally {
            cursor.close();
        }
    }
}
