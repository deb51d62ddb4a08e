package com.game.usdk.xutils.http;

import android.os.AsyncTask;

/**
 * 在线程池中执行的 AsyncTask。
 */
public abstract class SDKAsyncTask extends AsyncTask<String, Integer, String> {

    public void asyncExecute() {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
