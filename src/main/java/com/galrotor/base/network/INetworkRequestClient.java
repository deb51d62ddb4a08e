/*
 * Base class for clients that send and cancel NetworkRequest objects, holding per-client connect
 * and read timeouts in milliseconds.
 */
package com.galrotor.base.network;

/**
 * 网络请求客户端，负责发送和取消请求。
 *
 */
public abstract class INetworkRequestClient
{
	/**
	 * Both timeouts default to 20 seconds (20*1000 ms), and the setters store any int unchecked.
	 */
	public int readTimeoutMillis = 20*1000;
	public int connectTimeoutMillis = 20*1000;
	
	public int getConnectTimeoutMillis() 
	{
		return connectTimeoutMillis;
	}
	
	public int getReadTimeoutMillis()
	{
		return readTimeoutMillis;
	}
	
	public void setConnectTimeoutMillis(int connectTimeoutMillis) 
	{
		this.connectTimeoutMillis = connectTimeoutMillis;
	}
	
	public void setReadTimeoutMillis(int readTimeoutMillis) 
	{
		this.readTimeoutMillis = readTimeoutMillis;
	}
	
	public abstract void send(NetworkRequest request);

	public abstract void cancel(NetworkRequest request);
}
