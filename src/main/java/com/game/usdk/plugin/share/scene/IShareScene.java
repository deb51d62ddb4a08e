/*
 * Contract for share scenes, where init prepares one with options and share performs it, plus
 * scene codes and the share-origin codes for web and CP.
 */
package com.game.usdk.plugin.share.scene;

import android.content.Context;

import com.game.usdk.plugin.share.config.ShareOptions;

public interface IShareScene {

    int SHARE_SCENE_UNKNOWN = 0;
    int SHARE_SCENE_WX_SESSION = 1;
    int SHARE_SCENE_WX_TIMELINE = 2;
    int SHARE_SCENE_QQ = 3;
    int SHARE_SCENE_QQ_SPACE = 4;

    /** 从网页来 */
    int SHARE_FROM_WEB = 1;
    /** 从 CP 端来 */
    int SHARE_FROM_CP = 2;

    void init(Context context, ShareOptions shareOptions);
    void share(ShareOptions shareOptions);
}
