package com.galrotor.base.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galrotor.base.network.okhttp3.OkHttpNetworkRequestClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private static final String URL = "https://data-b.example/api/v1/gn/app/platform/event?apikey=YOUR_API_KEY";

    @BeforeClass
    public static void startServer() throws Exception {
        GameServer.start();
    }

    /** Sends the request and waits for its callback; returns the body, or the exception of onFailure. */
    private static Object send(NetworkRequest request) throws Exception {
        final Object[] result = new Object[1];
        final Thread[] thread = new Thread[1];
        request.setCallbackOnMainThread(true).send(new OnSimpleNetworkRequestListener() {
            @Override
            public void onSuccess(NetworkRequest r, String body) {
                thread[0] = Thread.currentThread();
                result[0] = body;
            }

            @Override
            public void onFailure(NetworkRequest r, IOException e) {
                thread[0] = Thread.currentThread();
                result[0] = e;
            }
        });
        for (long end = System.currentTimeMillis() + 20000; result[0] == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no callback", result[0]);
        assertSame(Looper.getMainLooper().getThread(), thread[0]);
        return result[0];
    }

    private static GameServer.Request last() {
        List<GameServer.Request> all = GameServer.received();
        return all.get(all.size() - 1);
    }

    private void checkClient(INetworkRequestClient client) throws Exception {
        Object get = send(Network.createRequest(client).setUrl(URL).setMethod("GET")
                .addParameter("name", "a b&c").addEncodedParameter("q", "a%20b%26c").addHeader("X-Test", "yes"));
        assertTrue(String.valueOf(get), get instanceof String);
        assertEquals("a b&c", last().query.get("name"));
        assertEquals("a b&c", last().query.get("q"));
        assertEquals("yes", last().headers.get("x-test"));

        Object post = send(Network.createRequest(client).setUrl(URL).setMethod("POST")
                .addParameter("text", "中文 +=").addEncodedParameter("enc", "a%20b+c"));
        assertEquals("POST", last().method);
        assertEquals("中文 +=", last().form.get("text"));
        assertEquals("a b c", last().form.get("enc"));
        assertEquals("中文 +=", new org.json.JSONObject((String) post).getJSONObject("data").getString("text"));

        send(Network.createRequest(client).setUrl(URL).setMethod("PUT").addParameter("text", "a b"));
        assertEquals("PUT", last().method);
        assertEquals("a b", last().form.get("text"));
        send(Network.createRequest(client).setUrl(URL).setMethod("DELETE").addParameter("name", "c"));
        assertEquals("c", last().query.get("name"));

        Object notFound = send(Network.createRequest(client).setUrl("https://data-b.example/none").setMethod("GET"));
        assertTrue(String.valueOf(notFound), String.valueOf(notFound).contains("code=404"));
    }

    @Test
    public void defaultClientReachesTheServer() throws Exception {
        checkClient(Network.createRequest().client);
    }

    @Test
    public void okHttpClientReachesTheServer() throws Exception {
        OkHttpNetworkRequestClient client = OkHttpNetworkRequestClient.create();
        checkClient(client);
        // the 404's body was closed: its connection is back in the pool
        assertEquals(1, client.client.connectionPool().idleConnectionCount());
    }

    @Test
    public void unreachableHostFails() throws Exception {
        Object result = send(Network.createRequest().setUrl("https://unreachable.example/").setMethod("POST")
                .addParameter("a", "1"));
        assertTrue(String.valueOf(result), result instanceof IOException);
    }
}
