package com.galrotor.base.network;

import java.io.IOException;
import java.io.InputStream;

/**
 * 网络请求不同状态的回调
 *
 */
public interface OnNetworkRequestListener 
{

	/**
	 * 网络请求成功的回调
	 * @param request
	 * @param inputStream
	 */
	void onSuccess(NetworkRequest request, InputStream inputStream);

	/**
	 * 网络请求失败的回调
	 * @param request
	 * @param exception
	 */
	void onFailure(NetworkRequest request, IOException exception);
}
