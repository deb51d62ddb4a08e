package com.galrotor.component.third.wechat.wechat.request.share;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * 网页分享
 */
public class WebPageShare extends ShareType {
    private final String url;
    private final String title;
    private final String description;
    private final Bitmap thumb;

    public WebPageShare(String url, String title, String description, Bitmap thumb) {
        this.url = url;
        this.title = title;
        this.description = description;
        this.thumb = thumb;
    }

    @Override
    public WXMediaMessage buildShareMessage() {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpageObject);
        message.title = title;
        message.description = description;
        message.thumbData = thumbData(thumb);
        return message;
    }

}
