package com.game.usdk.xutils.http.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import server.GameServer;
import server.UtilityEndpoints;

@RunWith(RobolectricTestRunner.class)
public class SDKNetworkApiTest {
    private static final String INIT_URL = "https://gameapi.usdk.example/index.php?c=app-pakageinfo";

    @BeforeClass
    public static void startServer() throws Exception {
        GameServer.start();
    }

    /** Posts as GameUSDK.initRequest does; returns {callback, code, msg, data}. */
    private static Object[] post(android.content.Context context, boolean loading, String url, HashMap<String, String> params,
                                 Runnable whileRunning) throws Exception {
        final Object[] result = new Object[1];
        new SDKNetworkApi(context == null ? RuntimeEnvironment.getApplication() : context, loading).postRequest(url, params, new SDKNetworkCallback() {
            public void onSuccess(int code, String msg, String data) { result[0] = new Object[]{"onSuccess", code, msg, data}; }
            public void onError(int code, String msg, String data) { result[0] = new Object[]{"onError", code, msg, data}; }
            public void onNetError(String msg) { result[0] = new Object[]{"onNetError", null, msg, null}; }
        });
        if (whileRunning != null) {
            whileRunning.run();
        }
        for (long end = System.currentTimeMillis() + 20000; result[0] == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no callback", result[0]);
        return (Object[]) result[0];
    }

    /** A server on 127.0.0.1 that answers one request with 200 and a body cut off after 3 of 100 bytes; returns its URL. */
    private static String cutBodyServer() throws IOException {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (ServerSocket s = server; Socket socket = s.accept()) {
                socket.getInputStream().read(new byte[8192]);
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\nabc".getBytes());
            } catch (IOException ignored) {
            }
        }).start();
        return "http://127.0.0.1:" + server.getLocalPort() + "/";
    }

    /** Downloads url into path through NetworkUtils.FileDownloadCallback; returns "onSuccess:path" or "onFailure:msg". */
    private static String download(String url, String path) throws Exception {
        final String[] result = new String[1];
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new NetworkUtils.FileDownloadCallback(NetworkUtils.getInstance(), new NetworkCallback() {
            public void onSuccess(String r) { result[0] = "onSuccess:" + r; }
            public void onFailure(String msg) { result[0] = "onFailure:" + msg; }
        }, path));
        for (long end = System.currentTimeMillis() + 20000; result[0] == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result[0];
    }

    @Test
    public void downloadOfAnErrorPageOrACutBodyFails() throws Exception {
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "update/game.apk").getPath();
        assertEquals("onFailure:net error", download("https://gameapi.usdk.example/none", path));
        assertEquals("onFailure:net error", download(cutBodyServer(), path));
    }

    private static HashMap<String, String> params(String gid, String versionCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("gid", gid);
        params.put("pkgVersionCode", versionCode);
        return params;
    }

    @Test
    public void initRequestReachesOnSuccessWithTheGameSettings() throws Exception {
        UtilityEndpoints.setInitConfig("1001", new JSONObject().put("buglyState", 0)
                .put("latestVersionCode", 5).put("updateUrl", "https://cdn.example/game.apk").put("updateMsg", "新版本"));
        Object[] r = post(null, false, INIT_URL, params("1001", "4"), null);
        assertEquals("onSuccess", r[0]);
        assertEquals(1, r[1]);
        assertEquals("ok", r[2]);
        JSONObject data = new JSONObject((String) r[3]);
        assertEquals(0, data.getJSONObject("buglyConfig").getInt("state"));
        assertEquals("新版本", data.getJSONObject("updateConfig").getString("updateMsg"));
        GameServer.Request sent = GameServer.received().get(GameServer.received().size() - 1);
        assertEquals("POST", sent.method);
        assertEquals("1001", sent.form.get("gid"));
        // BaseApi's headers
        assertEquals("android", sent.headers.get("platform"));
        assertEquals(android.os.Build.MODEL + "/" + android.os.Build.VERSION.RELEASE, sent.headers.get("agent"));
    }

    @Test
    public void loadingDialogShowsWhileTheRequestRunsAndClosesAfter() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Dialog[] shown = new Dialog[1];
        final boolean[] showing = new boolean[1];
        Object[] result = post(activity, true, INIT_URL, params("1002", "1"), () -> {
            shown[0] = ShadowDialog.getLatestDialog();
            showing[0] = shown[0] != null && shown[0].isShowing();
        });
        assertEquals("onSuccess", result[0]);
        assertTrue("no loading dialog while the request ran", showing[0]);
        assertFalse(shown[0].isShowing());
    }

    @Test
    public void envelopeErrorPaths() throws Exception {
        // another code → onError with the server's msg and data
        Object[] noGid = post(null, false, INIT_URL, params("", "1"), null);
        assertEquals("onError", noGid[0]);
        assertEquals(-1, noGid[1]);
        assertEquals("gid 不能为空", noGid[2]);
        assertEquals("", noGid[3]);

        // a body that is not JSON (the stand-in's 404 text) → the format error
        Object[] notJson = post(null, false, "https://gameapi.usdk.example/none", params("1", "1"), null);
        assertEquals("onError", notJson[0]);
        assertEquals(-1, notJson[1]);
        assertEquals("请求异常。", notJson[2]);
        assertEquals("返回数据格式异常。", notJson[3]);

        // a body cut off mid-transfer → onNetError
        Object[] cut = post(null, false, cutBodyServer(), params("1", "1"), null);
        assertEquals("onNetError", cut[0]);
        assertEquals("net error.", cut[2]);

        // an unreachable host → onNetError
        Object[] net = post(null, false, "https://unreachable.example/", params("1", "1"), null);
        assertEquals("onNetError", net[0]);
        assertEquals("net error.", net[2]);
    }
}
