/*
 * Listener base for callers that want the response as a String: the stream overload of onSuccess
 * is final and empty, so subclasses implement the String overload and onFailure.
 */
package com.galrotor.base.network;

import java.io.InputStream;

/**
 * 简单的网络请求回调方法<br>
 * 当您只想处理String类型的请求的时候可以使用
 *
 */
public abstract class OnSimpleNetworkRequestListener implements OnNetworkRequestListener
{
	@Override
	public final void onSuccess(NetworkRequest request, InputStream inputStream) 
	{
	}

	/**
	 * 网络请求成功的回调
	 * @param request
	 * @param result
	 */
	public abstract void onSuccess(NetworkRequest request, String result);

}
