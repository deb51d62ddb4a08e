/*
 * Declares the contract each share platform implements: numbered share kinds, from text as 1 to
 * mini-program as 4, and one method per kind that takes that kind's config object.
 */
package com.game.usdk.plugin.share.type;

import com.game.usdk.plugin.share.config.ImageShareConfig;
import com.game.usdk.plugin.share.config.MiniProgramShareConfig;
import com.game.usdk.plugin.share.config.TextShareConfig;
import com.game.usdk.plugin.share.config.UrlShareConfig;

/**
 * 分享平台需要实现的接口
 */
public interface IShareType {

    /**
     * 纯文字分享
     */
    int SHARE_TYPE_TEXT = 1;

    /**
     * 图片分享
     */
    int SHARE_TYPE_IMAGE = 2;
    /**
     * 链接分享
     */
    int SHARE_TYPE_URL = 3;
    /**
     * 小程序分享
     */
    int SHARE_TYPE_MINI_PROGRAM = 4;

    /**
     * 纯文本分享
     *
     * @param shareConfig 分享文本内容
     */
    void textShare(TextShareConfig shareConfig);

    /**
     * 图片分享
     *
     * @param shareConfig 分享内容
     */
    void imageShare(ImageShareConfig shareConfig);

    /**
     * 链接分享
     *
     * @param shareConfig 分享内容
     */
    void urlShare(UrlShareConfig shareConfig);


    /**
     * Platforms that cannot send mini-programs still implement this; the QQ Zone scene answers
     * with CODE_ERR_SHARE_TYPE_NOT_SUPPORT.
     */
    void miniProgramShare(MiniProgramShareConfig shareConfig);

}
