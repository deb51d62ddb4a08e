/*
 * Integer codes for choosing how sharing is done: automatic, the phone's native share, or an
 * integrated share SDK.
 */
package com.game.usdk.plugin.share.model;

public interface IShareModel {

    /** 自动模式 */
    int SHARE_MODEL_AUTO = 0;

    /** 本地模式，走手机原生的分享 */
    int SHARE_MODEL_LOCAL = 1;

    /** 参数设置模式，参数配置上集成对应的分享 SDK */
    int SHARE_MODEL_PARAMS = 2;
}
