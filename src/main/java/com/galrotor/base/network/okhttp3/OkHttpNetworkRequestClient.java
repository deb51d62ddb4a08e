/*
 * Sends each NetworkRequest through OkHttp asynchronously. send turns the method, headers,
 * parameters and content type into an OkHttp Request, stores the resulting Call in calls and
 * enqueues it. OkHttpCallback removes that entry when the call completes and forwards the result
 * to the request's listener, and cancel looks the Call up in the same map. The timeout setters
 * rebuild the client, so new timeouts apply only to calls sent afterwards.
 */
package com.galrotor.base.network.okhttp3;

import com.galrotor.base.network.INetworkRequestClient;
import com.galrotor.base.network.NetworkRequest;
import com.galrotor.base.network.OnNetworkRequestListener;
import com.galrotor.base.network.OnSimpleNetworkRequestListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class OkHttpNetworkRequestClient extends INetworkRequestClient {
    /**
     * Replaced by the timeout setters, so it is not final.
     */
    public OkHttpClient client = new OkHttpClient();
    /**
     * Concurrent because callbacks remove entries on OkHttp threads while send and cancel run on
     * the caller's thread.
     */
    public final Map<NetworkRequest, Call> calls = new ConcurrentHashMap<NetworkRequest, Call>();

    public OkHttpNetworkRequestClient(){

    }

    public static OkHttpNetworkRequestClient create() {
        return new OkHttpNetworkRequestClient();
    }

    @Override
    public void cancel(NetworkRequest request) {
        // Does nothing once the callback has removed the entry, or when the request was never
        // enqueued.
        Call call = calls.get(request);
        if(call != null && !call.isCanceled()) call.cancel();
    }

    @Override
    public void send(NetworkRequest request) {
        Request.Builder requestBuilder = new Request.Builder();
        Map<String, String> headers = request.getHeaders();
        if(headers != null) {
            for(Map.Entry<String, String> header : headers.entrySet()){
                requestBuilder.addHeader(header.getKey(), header.getValue());
            }
        }

        switch (request.getMethod()) {
        case "GET":
        case "DELETE":
            Map<String, String> parameters = request.getParameters();
            Map<String, String> encodedParameters = request.getEncodedParameters();
            // HttpUrl.get throws IllegalArgumentException when the URL cannot be parsed.
            HttpUrl.Builder urlBuilder = HttpUrl.get(request.getUrl()).newBuilder();
            if(parameters != null){
                for(Map.Entry<String, String> parameter : parameters.entrySet()){
                    urlBuilder.addQueryParameter(parameter.getKey(), parameter.getValue());
                }
            }
            if(encodedParameters != null){
                for(Map.Entry<String, String> encodedParameter : encodedParameters.entrySet()){
                    // Keeps the existing percent escapes instead of encoding them again.
                    urlBuilder.addEncodedQueryParameter(encodedParameter.getKey(), encodedParameter.getValue());
                }
            }
            requestBuilder.url(urlBuilder.build());
            requestBuilder.method(request.getMethod(), null);
            break;
        case "POST":
        case "PUT":
        case "PATCH":
            requestBuilder.url(request.getUrl());

            parameters = request.getParameters();
            encodedParameters = request.getEncodedParameters();
            RequestBody body = null;
            // Every content type other than "application/json" falls to the form branch, and a
            // FormBody always carries the form-urlencoded media type.
            switch (request.getContentType()) {
            case "application/x-www-form-urlencoded":
            default:
                FormBody.Builder formBuilder = new FormBody.Builder();
                if(parameters != null){
                    for(Map.Entry<String, String> parameter : parameters.entrySet()){
                        formBuilder.add(parameter.getKey(), parameter.getValue());
                    }
                }
                if(encodedParameters != null){
                    for(Map.Entry<String, String> encodedParameter : encodedParameters.entrySet()){
                        formBuilder.addEncoded(encodedParameter.getKey(), encodedParameter.getValue());
                    }
                }
                body = formBuilder.build();
                break;
            case "application/json":
                JSONObject jsonObject = new JSONObject();
                if(parameters != null) {
                    for(Map.Entry<String, String> parameter : parameters.entrySet()){
                        try {
                            jsonObject.put(parameter.getKey(), parameter.getValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if(encodedParameters != null) {
                    for(Map.Entry<String, String> encodedParameter : encodedParameters.entrySet()){
                        try {
                            jsonObject.put(encodedParameter.getKey(), encodedParameter.getValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The JSON body is labelled with the request's own content type, and all of its
                // values are strings.
                body = RequestBody.create(MediaType.parse(request.getContentType()), jsonObject.toString());
                break;
            }
            requestBuilder.method(request.getMethod(), body);
            break;
        // Other methods return without enqueuing anything, so the listener is never called.
        default:
            // Only GET, DELETE, POST, PUT and PATCH are supported.
            return;
        }

        Call call = client.newCall(requestBuilder.build());
        // The map entry is stored before enqueue so the callback always has an entry to remove.
        calls.put(request, call);

        call.enqueue(new OkHttpCallback(calls, request));
    }

    @Override
    public void setConnectTimeoutMillis(int connectTimeoutMillis) {
        super.setConnectTimeoutMillis(connectTimeoutMillis);
        OkHttpClient.Builder builder = client.newBuilder();
        client = builder
                .connectTimeout(connectTimeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(connectTimeoutMillis, TimeUnit.MILLISECONDS)
                .build();
    }

    @Override
    public void setReadTimeoutMillis(int readTimeoutMillis) {
        super.setReadTimeoutMillis(readTimeoutMillis);
        client = client
                .newBuilder()
                .readTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Bridges OkHttp's callback to the request's listener and removes the request from the shared
     * calls map once the call completes.
     */
    public static class OkHttpCallback implements Callback {
        public final Map<NetworkRequest, Call> calls;
        public final NetworkRequest request;
        public final OnNetworkRequestListener listener;

        public OkHttpCallback(Map<NetworkRequest, Call> calls, NetworkRequest request){
            this.calls = calls;
            this.request = request;
            this.listener = request.getOnNetworkRequestListener();
        }

        @Override
        public void onFailure(Call call, IOException e) {
            calls.remove(request);
            // Failures of a cancelled request are dropped.
            if(listener != null && !request.isCancelled()) listener.onFailure(request, e);
        }

        @Override
        public void onResponse(Call call, Response response) {
            calls.remove(request);

            // Responses that nobody will read are closed so the connection is released.
            if ((listener == null) || request.isCancelled()) {
                response.close();
                return;
            }

            if (!response.isSuccessful()) {
                response.close();
                // The message uses Response.toString, which includes the protocol, code, message
                // and URL.
                listener.onFailure(request, new IOException("Unexpected code " + response));
                return;
            }

            ResponseBody body = response.body();
            if(listener instanceof OnSimpleNetworkRequestListener) {
                String responseStr;
                try {
                    // string() reads the whole body and closes it. Any failure is reported as a
                    // generic IOException.
                    responseStr = body != null ? body.string() : "";
                } catch (Throwable e) {
                    listener.onFailure(request, new IOException("read response string failed."));
                    return;
                }

                ((OnSimpleNetworkRequestListener) listener).onSuccess(request, responseStr);
            } else {
                // The response stays open here, so whoever reads the stream must close it.
                InputStream inputStream = body != null ? body.byteStream() : null;
                listener.onSuccess(request, inputStream);
            }
        }
    }
}
