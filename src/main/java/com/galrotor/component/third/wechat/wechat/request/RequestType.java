package com.galrotor.component.third.wechat.wechat.request;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 微信操作类型，transaction 用于匹配微信返回的结果
 */
public abstract class RequestType {
    private static final AtomicInteger counter = new AtomicInteger();

    public final String transaction;

    protected RequestType() {
        this.transaction = getClass().getSimpleName() + System.currentTimeMillis() + counter.incrementAndGet();
    }

}
