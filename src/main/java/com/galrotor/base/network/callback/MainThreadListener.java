package com.galrotor.base.network.callback;

import java.io.IOException;
import java.io.InputStream;

import com.galrotor.base.network.NetworkRequest;
import com.galrotor.base.network.OnNetworkRequestListener;

/**
 * 在主线程回调的网络请求回调
 */
public class MainThreadListener implements OnNetworkRequestListener
{
	private final OnNetworkRequestListener listener;

	public MainThreadListener(OnNetworkRequestListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onSuccess(final NetworkRequest request, final InputStream inputStream)
	{
		MainThreadHandler.handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				listener.onSuccess(request, inputStream);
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
				listener.onFailure(request, exception);
			}
		});
	}
}
