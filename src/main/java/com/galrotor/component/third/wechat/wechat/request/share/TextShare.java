package com.galrotor.component.third.wechat.wechat.request.share;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

/**
 * 文本分享
 */
public class TextShare extends ShareType {
    private final String text;
    private final String description;

    public TextShare(String text, String description) {
        this.text = text;
        this.description = description;
    }

    @Override
    public WXMediaMessage buildShareMessage() {
        WXMediaMessage message = new WXMediaMessage(new WXTextObject(text));
        message.description = description;
        return message;
    }

}
