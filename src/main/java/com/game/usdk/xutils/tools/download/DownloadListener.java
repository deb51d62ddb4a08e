package com.game.usdk.xutils.tools.download;

/**
 * 下载进度回调。
 */
public interface DownloadListener {

    void onStart();

    void onUpdate(long completeSize, long totalSize);

    void onComplete();

    void onPause();

    void onError();
}
