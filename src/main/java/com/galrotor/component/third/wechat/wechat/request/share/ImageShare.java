package com.galrotor.component.third.wechat.wechat.request.share;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

/**
 * 图片分享
 */
public class ImageShare extends ShareType {
    private final Bitmap bitmap;

    public ImageShare(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public WXMediaMessage buildShareMessage() {
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        message.thumbData = thumbData(bitmap);
        return message;
    }

}
