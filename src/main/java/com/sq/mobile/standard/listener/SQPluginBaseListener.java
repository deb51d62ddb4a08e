/*
 * Shared result codes: zero means success, negatives mean failure or cancellation.
 */
package com.sq.mobile.standard.listener;

/**
 * 回调统一样式定义
 */
public interface SQPluginBaseListener {
    //成功的返回值为0，失败和取消的返回值在0以下
    int CODE_SUCCESS = 0;
    int CODE_FAIL = -1;
    int CODE_CANCEL = -2;
}
