/*
 * Holds the settings of one HTTP request (URL and derived host, method, content type, headers,
 * encoded and plain parameters, tag) and hands itself to its INetworkRequestClient to send or
 * cancel. Setters reject null input and return this for chaining. Header and parameter maps stay
 * null until a first entry is added. send(listener) stores the callback, wrapped when
 * callbackOnMainThread is set, before delegating.
 */
package com.galrotor.base.network;

import static com.galrotor.base.common.util.Preconditions.checkNotNull;

import android.net.Uri;

import com.galrotor.base.network.callback.MainThreadListener;
import com.galrotor.base.network.callback.MainThreadSimpleListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 和网络交互的请求类。
 *
 */
public class NetworkRequest 
{
    public final INetworkRequestClient client;
	/**
	 * Set only by send(listener); a plain send() keeps whatever listener was stored earlier.
	 */
	public OnNetworkRequestListener listener;
	public Map<String, String> headers;
	public Map<String, String> encodedParameters;
	public Map<String, String> parameters;
	public String method;
	public String contentType;
	public String url;
	public String host;
	public Object tag;
	/**
	 * Set by cancel() and never cleared.
	 */
	public boolean cancelled;
	public boolean callbackOnMainThread;

    public NetworkRequest(INetworkRequestClient client)
	{
		// Defaults are POST, a form-urlencoded content type, and callbackOnMainThread on.
		method = "POST";
		contentType = "application/x-www-form-urlencoded";
		this.client = client;
        callbackOnMainThread = true;
	}

    /**
     * 设置是否在主线程中回调<br>
     * 仅当调用{@link #send(OnSimpleNetworkRequestListener)}函数才生效
     *
     * @param callbackOnMainThread
     */
    public NetworkRequest setCallbackOnMainThread(boolean callbackOnMainThread) {
        this.callbackOnMainThread = callbackOnMainThread;
        return this;
    }

    public boolean isCallbackOnMainThread() {
        return callbackOnMainThread;
    }
	
	/**
	 * 设置请求的URL，比如http://api.example
	 * @param url
	 */
	public NetworkRequest setUrl(String url) 
	{
		checkNotNull(url, "url can't be null.");
		this.url = url;
		host = Uri.parse(url).getHost();
        return this;
	}
	
	/**
	 * 设置http的method，默认为POST
	 * @param method
	 */
	public NetworkRequest setMethod(String method) 
	{
		checkNotNull(method, "method can't be null.");
		this.method = method;
        return this;
	}
	
	/**
	 * 设置contentType<br>
	 * 默认为"application/x-www-form-urlencoded"
	 * @param contentType
	 */
	public NetworkRequest setContentType(String contentType) 
	{
		// checkNotNull returns its argument, so rejecting null and storing happen in one step.
		this.contentType = checkNotNull(contentType);
        return this;
	}

    /**
     * 设置Tag
     * @param tag
     */
    public NetworkRequest setTag(Object tag)
    {
        this.tag = tag;
        return this;
    }

	/**
	 *	新增header键值对
	 * @param key
	 * @param value
	 */
	public NetworkRequest addHeader(String key, String value) 
	{
		checkNotNull(key);
		checkNotNull(value);
		if(headers == null)
		{
			headers = new HashMap<String, String>();
		}
		// A repeated key replaces the earlier value.
		headers.put(key, value);
        return this;
	}

	/**
	 * 新增header键值对集合
	 * @param map
	 */
	public NetworkRequest addHeaders(Map<String, String> map) 
	{
		checkNotNull(map);
		if(headers == null)
		{
			headers = new HashMap<String, String>();
		}
		// Unlike the parameter maps, entries are copied by putAll without per-entry null checks,
		// and the map is created even for an empty input.
		headers.putAll(map);
        return this;
	}
	
	/**
	 * 新增encoded参数到key-value
	 * @param key
	 * @param value
	 */
	public NetworkRequest addEncodedParameter(String key, String value) 
	{
		checkNotNull(key);
		checkNotNull(value);
		if(encodedParameters == null)
		{
			encodedParameters = new HashMap<String, String>();
		}
		encodedParameters.put(key, value);
        return this;
	}

	/**
	 * 新增encoded参数到key-value
	 * @param map
	 */
	public NetworkRequest addEncodedParameter(Map<String, String> map) 
	{
		checkNotNull(map);
		// Each entry goes through the single-pair method, so every key and value is null-checked;
		// an empty map creates nothing.
		if(!map.isEmpty())
		{
			Set<Entry<String, String>> entrys = map.entrySet();
			for (Entry<String, String> entry : entrys) 
			{
				addEncodedParameter(entry.getKey(), entry.getValue());
			}
		}
        return this;
	}
	
	/**
	 * 新增没有encoded参数到key-value
	 * @param key
	 * @param value
	 */
	public NetworkRequest addParameter(String key, String value) 
	{
		checkNotNull(key);
		checkNotNull(value);
		if(parameters == null)
		{
			parameters = new HashMap<String, String>();
		}
		parameters.put(key, value);
        return this;
	}

	/**
	 * 新增没有encoded参数到key-value
	 * @param map
	 */
	public NetworkRequest addParameter(Map<String, String> map) 
	{
		checkNotNull(map);
		if(!map.isEmpty())
		{
			Set<Entry<String, String>> entrys = map.entrySet();
			for (Entry<String, String> entry : entrys) 
			{
				// Plain parameters live in a separate map from encoded ones, so the same key can
				// appear in both.
				addParameter(entry.getKey(), entry.getValue());
			}
		}
        return this;
	}

	/**
	 * 移除某个请求header值
	 * @param key
	 */
	public void removeHeader(String key) 
	{
		// Removing before any header was added does nothing.
		if(headers != null)
		{
			headers.remove(key);
		}
	}

	/**
	 * 发起请求
	 * @param listener 成功或者失败的回调（callbackOnMainThread为true时会被包装后回调）
	 */
	public void send(OnSimpleNetworkRequestListener listener) 
	{
        if(callbackOnMainThread)
        {
            // The parameter is already typed OnSimpleNetworkRequestListener, so a non-null
            // listener is wrapped in MainThreadSimpleListener and a null one clears the field.
            if(listener instanceof OnSimpleNetworkRequestListener)
            {
                this.listener = new MainThreadSimpleListener(listener);
            }
            else if(listener != null)
            {
                this.listener = new MainThreadListener(listener);
            }
            else
            {
                this.listener = null;
            }
        }
        else
        {
            // Stored as given, null included.
            this.listener = listener;
        }
		send();
	}
	
	/**
	 * 发起请求
	 */
	public void send() 
	{
		client.send(this);
	}
	
	/**
	 * 取消请求
	 */
	public void cancel()
	{
		// The flag is set before the client's cancel runs, so isCancelled() already reports true
		// during and after it.
		cancelled = true;
		client.cancel(this);
	}

	public String getUrl() {
		return url;
	}

	public String getHost() {
		return host;
	}

	/**
	 * The parameter getters return the live maps or null, unlike getHeaders().
	 */
	public Map<String, String> getEncodedParameters() {
		return encodedParameters;
	}
	
	public Map<String, String> getParameters() {
		return parameters;
	}

	public String getMethod() {
		return method;
	}

	public String getContentType(){
		return contentType;
	}

	public Object getTag()
	{
		return tag;
	}

	public OnNetworkRequestListener getOnNetworkRequestListener()
	{
		return listener;
	}

	public Map<String, String> getHeaders() {
        if(headers == null)
        {
            return null;
        }
    	// A copy, so changes made by the caller do not reach this request's headers.
    	return new HashMap<String, String>(headers);
    }

	public boolean isCancelled() {
		return cancelled;
	}
}
