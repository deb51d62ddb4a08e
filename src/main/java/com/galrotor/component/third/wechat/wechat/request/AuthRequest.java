package com.galrotor.component.third.wechat.wechat.request;

/**
 * 微信授权
 */
public class AuthRequest extends RequestType {

    public AuthRequest() {
        super();
    }

}
