package com.galrotor.mmdys.aligames.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.galrotor.component.third.wechat.wechat.OnNonWechatRequestCallback;
import com.galrotor.component.third.wechat.wechat.Wechat;

/**
 * 微信回调页面：微信以 <包名>.wxapi.WXEntryActivity 返回授权、分享结果，交给 Wechat.handleIntent 处理
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
        finish();
    }

    private void handle(Intent intent) {
        try {
            Wechat.handleIntent(this, intent, new OnNonWechatRequestCallback() {
                @Override
                public void onNonWechatRequest() {
                }
            });
        } catch (Exception e) {
            // 未初始化微信时无法处理
            Log.e(Wechat.TAG, "handle wechat intent failed", e);
        }
    }

}
