package com.galrotor.base.network.callback;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程的Handler
 */
public final class MainThreadHandler
{
	public static final Handler handler = new Handler(Looper.getMainLooper());
}
