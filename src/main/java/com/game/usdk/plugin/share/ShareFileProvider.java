/*
 * FileProvider subclass whose onCreate only defers to the parent; it adds no behaviour.
 */
package com.game.usdk.plugin.share;

import android.support.v4.content.FileProvider;

/**
 * 分享文件提供者
 * 需要在manifest下添加该类
 */

public class ShareFileProvider extends FileProvider {
    @Override
    public boolean onCreate() {
        return super.onCreate();
    }
}
