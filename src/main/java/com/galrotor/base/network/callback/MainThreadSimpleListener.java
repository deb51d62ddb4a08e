package com.galrotor.base.network.callback;

import java.io.IOException;

import com.galrotor.base.network.NetworkRequest;
import com.galrotor.base.network.OnSimpleNetworkRequestListener;

/**
 * 在主线程回调的简单网络请求回调
 */
public class MainThreadSimpleListener extends OnSimpleNetworkRequestListener
{
	private final OnSimpleNetworkRequestListener listener;

	public MainThreadSimpleListener(OnSimpleNetworkRequestListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onSuccess(final NetworkRequest request, final String result)
	{
		MainThreadHandler.handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if(listener != null)
				{
					listener.onSuccess(request, result);
				}
			}
		});
	}

	@Override
	public void onFailure(final NetworkRequest request, final IOException exception)
	{
		MainThreadHandler.handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if(listener != null)
				{
					listener.onFailure(request, exception);
				}
			}
		});
	}
}
