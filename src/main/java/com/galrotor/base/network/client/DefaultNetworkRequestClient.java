/*
 * Sends each NetworkRequest over HttpURLConnection on a thread pool, capping the number of
 * requests in flight. send queues a request in readyRequests and calls dispatchPending. Under this
 * object's lock, dispatchPending moves requests into runningRequests, then submits one RequestTask
 * per request after the lock is released. Each task calls finished when it ends, which drops the
 * request from runningRequests and dispatches again, so queued requests start as slots free up.
 * buildUrl and buildRequestBody put the parameters either in the query string or in a JSON or form
 * body.
 */
package com.galrotor.base.network.client;

import android.net.Uri;
import android.text.TextUtils;

import com.galrotor.base.network.INetworkRequestClient;
import com.galrotor.base.network.NetworkRequest;
import com.galrotor.base.network.OnNetworkRequestListener;
import com.galrotor.base.network.OnSimpleNetworkRequestListener;
import com.galrotor.base.network.util.UrlEncoding;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class DefaultNetworkRequestClient extends INetworkRequestClient {
    private static final boolean assertionsDisabled = true;
    /**
     * Core size 0, no maximum and a SynchronousQueue mean each submitted task starts on an idle or
     * new thread at once, and idle threads die after 60 seconds. The actual limit on concurrent
     * work comes from the caps in dispatchPending. Threads are non-daemon, so a running request
     * keeps the process alive.
     */
    public final ExecutorService executor =
            new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread result = new Thread(r, "Default Network Request");
                    result.setDaemon(false);
                    return result;
                }
            });
    /**
     * Requests waiting for a slot, in arrival order; guarded by this object's lock.
     */
    public final Deque<NetworkRequest> readyRequests = new ArrayDeque();
    /**
     * Requests handed to the executor and not yet passed to finished; guarded by this object's
     * lock.
     */
    public final Deque<NetworkRequest> runningRequests = new ArrayDeque();

    public DefaultNetworkRequestClient(){

    }

    /**
     * A content type of exactly "application/json" yields a JSON object of string values. Because
     * encoded entries are put after plain ones, an encoded value wins when both maps hold the same
     * key. Any other content type yields a form body in which every pair is followed by '&', so
     * {a=1, b=2} becomes "a=1&b=2&" in map iteration order. Empty or null maps give "{}" or "".
     */
    public static String buildRequestBody(NetworkRequest request) {
        Map<String, String> parameters = request.getParameters();
        Map<String, String> encodedParameters = request.getEncodedParameters();
        if (request.getContentType().equals("application/json")) {
            JSONObject jsonObject = new JSONObject();
            if (parameters != null) {
                for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                    try {
                        jsonObject.put(parameter.getKey(), parameter.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (encodedParameters != null) {
                for (Map.Entry<String, String> encodedParameter : encodedParameters.entrySet()) {
                    try {
                        jsonObject.put(encodedParameter.getKey(), encodedParameter.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return jsonObject.toString();
        }

        // Any other content type is sent as a form body.
        StringBuilder body = new StringBuilder();
        if (parameters != null) {
            for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                // Plain parameters pass false to UrlEncoding.encode and encoded parameters pass
                // true.
                body.append(UrlEncoding.encode(parameter.getKey(), false))
                        .append("=")
                        .append(UrlEncoding.encode(parameter.getValue(), false))
                        .append("&");
            }
        }
        if (encodedParameters != null) {
            for (Map.Entry<String, String> encodedParameter : encodedParameters.entrySet()) {
                body.append(UrlEncoding.encode(encodedParameter.getKey(), true))
                        .append("=")
                        .append(UrlEncoding.encode(encodedParameter.getValue(), true))
                        .append("&");
            }
        }
        return body.toString();
    }

    public static DefaultNetworkRequestClient create() {
        return new DefaultNetworkRequestClient();
    }

    /**
     * Walks readyRequests in FIFO order and stops once 64 requests are running. A request whose
     * host already has 5 running requests is skipped but stays queued, so later requests to other
     * hosts can still start. For example, with 5 running to host A and ready [A1, B1], only B1
     * moves.
     */
    public final void dispatchPending() {
        List<NetworkRequest> requestsToExecute = new ArrayList<>();
        if (!assertionsDisabled && Thread.holdsLock(this)) {
            throw new AssertionError();
        } else {
            synchronized(this) {
                Iterator<NetworkRequest> it = this.readyRequests.iterator();

                while(it.hasNext()) {
                    NetworkRequest request = it.next();
                    if (this.runningRequests.size() >= 64) {
                        break;
                    }

                    int runningCallsForHost = 0;

                    // Objects.equals lets requests with a null host count against one another.
                    for(NetworkRequest running : this.runningRequests){
                        if (Objects.equals(running.getHost(), request.getHost())) {
                            ++runningCallsForHost;
                        }
                    }

                    if (runningCallsForHost < 5) {
                        it.remove();
                        requestsToExecute.add(request);
                        this.runningRequests.add(request);
                    }
                }
            }

            // Submission happens outside the lock, so a task that finishes quickly can re-enter
            // finished without waiting on this thread.
            int i = 0;
            for(int size = requestsToExecute.size(); i < size; ++i) {
                NetworkRequest request = requestsToExecute.get(i);

                if (!assertionsDisabled && Thread.holdsLock(this)) {
                    throw new AssertionError();
                }
                // If the executor rejects the task, the listener gets an InterruptedIOException
                // that wraps the cause, and the finally block releases the slot. A submitted task
                // calls finished itself, so calling it here as well would trip the in-flight
                // assertion.
                boolean executed = false;
                try {
                    this.executor.execute(new RequestTask(this, request));
                    executed = true;
                } catch (RejectedExecutionException e) {
                    InterruptedIOException ioException = new InterruptedIOException("executor rejected");
                    ioException.initCause(e);
                    OnNetworkRequestListener listener = request.getOnNetworkRequestListener();
                    if (listener != null)
                        listener.onFailure(request, ioException);
                } finally {
                    // A submitted task reports its own completion when it has run.
                    if (!executed) finished(request);
                }
            }
        }
    }

    /**
     * Throws if the request is not running, so each request must be finished exactly once. The
     * lock is released before dispatchPending is called, and that call fills the freed slot.
     */
    public final void finished(NetworkRequest request) {
        synchronized(this) {
            if (!runningRequests.remove(request)) {
                throw new AssertionError("NetworkRequest wasn't in-flight!");
            }
        }

        this.dispatchPending();
    }

    @Override
    public void cancel(NetworkRequest request) {

    }

    /**
     * Queues the request and tries to start it at once. If the caps are reached, it waits until an
     * earlier request finishes.
     */
    @Override
    public void send(NetworkRequest request) {

        synchronized (this) {
            readyRequests.add(request);
        }

        dispatchPending();
    }

    public static String buildUrl(NetworkRequest request) {
        Map<String, String> parameters = request.getParameters();
        Map<String, String> encodedParameters = request.getEncodedParameters();
        Uri.Builder uriBuilder = Uri.parse(request.getUrl()).buildUpon();
        if (parameters != null) {
            for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                uriBuilder.appendQueryParameter(parameter.getKey(), parameter.getValue());
            }
        }
        if (encodedParameters != null) {
            for (Map.Entry<String, String> encodedParameter : encodedParameters.entrySet()) {
                // encodedQuery replaces the whole query, so the current query is read back and
                // extended for each entry.
                String query = uriBuilder.build().getEncodedQuery();
                uriBuilder.encodedQuery((query == null ? "" : query + "&")
                        + encodedParameter.getKey() + "=" + encodedParameter.getValue());
            }
        }
        return uriBuilder.build().toString();
    }

    /**
     * Runs one request on a pool thread and reports the outcome to the listener captured when the
     * task is built.
     */
    public static class RequestTask implements Runnable {
        public final DefaultNetworkRequestClient client;
        public final NetworkRequest request;
        public final OnNetworkRequestListener listener;

        public RequestTask(DefaultNetworkRequestClient client, NetworkRequest request){
            this.client = client;
            this.request = request;
            this.listener = request.getOnNetworkRequestListener();
        }

        /**
         * readLine drops line terminators, so a multi-line body comes back joined without
         * newlines. Decoding uses the platform default charset, and the stream is closed
         * afterwards.
         */
        public final String readString(InputStream inputStream) throws IOException {
            StringBuilder stringBuilder = new StringBuilder();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String str;

            while ((str = bufferedReader.readLine()) != null) {
                stringBuilder.append(str);
            }
            bufferedReader.close();
            inputStreamReader.close();
            inputStream.close();
            return stringBuilder.toString();
        }

        @Override
        public void run() {
            // A request cancelled before it starts opens no connection but still calls finished,
            // which frees its slot.
            if(request.isCancelled()) {
                this.client.finished(request);
                return;
            }

            HttpURLConnection connection = null;
            OutputStream outputStream = null;
            try {
                String url;
                // POST, PUT and PATCH send the parameters as a body, other methods in the URL.
                boolean hasBody = TextUtils.equals("POST", request.getMethod())
                        || TextUtils.equals("PUT", request.getMethod()) || TextUtils.equals("PATCH", request.getMethod());
                // Methods without a body carry their parameters in the URL. POST, PUT and PATCH
                // keep the bare URL and send the parameters via buildRequestBody.
                if(!hasBody) {
                    url = DefaultNetworkRequestClient.buildUrl(request);
                } else {
                    url = request.getUrl();
                }

                URL webUrl = new URL(url);
                connection = (HttpURLConnection) webUrl.openConnection();
                connection.setReadTimeout(client.getReadTimeoutMillis());
                connection.setConnectTimeout(client.getConnectTimeoutMillis());
                connection.setRequestMethod(request.getMethod());
                connection.setRequestProperty("Content-Type", request.getContentType());
                Map<String, String> headers = request.getHeaders();
                if(headers != null) {
                    for(Map.Entry<String, String> header : headers.entrySet()){
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                connection.setDoInput(true);
                if(hasBody){
                    connection.setDoOutput(true);
                    // A chunk length of 0 selects the default chunk size, so the body streams
                    // without a Content-Length header.
                    connection.setChunkedStreamingMode(0);
                }
                connection.connect();
                if(hasBody){
                    outputStream = connection.getOutputStream();
                    outputStream.write(DefaultNetworkRequestClient.buildRequestBody(request).getBytes());
                }

                int responseCode = connection.getResponseCode();
                // Codes of 400 and up read the error stream, which may be null. Codes 300 to 399
                // read the normal stream and fall into the failure branch below.
                InputStream inputStream = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
                // A request cancelled during the exchange gets no callback. The finally block
                // still disconnects and calls finished.
                if(request.isCancelled()) return;

                if (responseCode >= 200 && responseCode < 300) {
                    if(listener instanceof OnSimpleNetworkRequestListener) {
                        String responseStr = readString(inputStream);
                        ((OnSimpleNetworkRequestListener) listener).onSuccess(request, responseStr);
                    } else if(listener != null){
                        // The finally block disconnects once onSuccess returns, so the listener
                        // has to consume the stream before returning.
                        listener.onSuccess(request, inputStream);
                    } else {
                        inputStream.close();
                    }
                } else if(listener != null) {
                    StringBuilder response = new StringBuilder();
                    // Produces a message such as "Unexpected code:Response{protocol=https,
                    // code=404, message=<body>, url=...}".
                    response.append("Response{protocol=")
                            .append(webUrl.getProtocol())
                            .append(", code=")
                            .append(responseCode)
                            .append(", message=")
                            .append(inputStream != null ? readString(inputStream) : "")
                            .append(", url=")
                            .append(connection.getURL().toString())
                            .append('}');
                    listener.onFailure(request, new IOException("Unexpected code:" + response.toString()));
                }
            } catch (IOException e) {
                // Timeouts, malformed URLs and other I/O errors reach the listener unless the
                // request was cancelled.
                if(!request.isCancelled() && listener != null) listener.onFailure(request, e);
                e.printStackTrace();
            } finally {
                if(outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {

                    }
                }
                if(connection != null) connection.disconnect();

                // Runs on every path after the early cancel check. It releases the slot and may
                // start the next queued request on this thread.
                this.client.finished(this.request);
            }
        }
    }
}
