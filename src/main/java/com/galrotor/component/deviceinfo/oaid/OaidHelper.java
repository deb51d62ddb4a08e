package com.galrotor.component.deviceinfo.oaid;

import android.content.Context;

/**
 * 额外的OAID初始化辅助，由{@link OaidManager#helper}持有，可为空。
 */
public interface OaidHelper {

    void init(Context context, String signerData);
}
