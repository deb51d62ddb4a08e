package com.galrotor.component.deviceinfo.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * 魅族：查询Flyme的openidsdk内容提供者。
 */
public class MeizuOaidImpl implements OaidProvider {
    private final Context context;

    public MeizuOaidImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getOaid() throws Exception {
        Uri uri = Uri.parse("content://com.meizu.flyme.openidsdk/");
        Cursor cursor = context.getContentResolver().query(uri, null, null, new String[]{"oaid"}, null);
        if (cursor == null) {
            return "";
        }
        try {
            if (cursor.moveToFirst()) {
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
