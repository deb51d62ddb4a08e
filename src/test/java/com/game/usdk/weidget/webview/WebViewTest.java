package com.game.usdk.weidget.webview;

import static com.game.usdk.GameUSDKCoreTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.game.usdk.GameUSDK;
import com.game.usdk.GameUSDKApplication;
import com.game.usdk.GameUSDKCoreTest;
import com.game.usdk.xutils.tools.log.LoggerU;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameUSDKApplication.class)
public class WebViewTest {

    /** What the page does: window.sdkBridge.call(method, argsJson). */
    private static String call(DWebView web, String method, String args) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("sdkBridge");
        Method m = bridge.getClass().getMethod("call", String.class, String.class);
        m.setAccessible(true);
        String result = (String) m.invoke(bridge, method, args);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void pageOpensWithTheIdentityAndEachJsCallDoesItsWork() throws Exception {
        GameServer.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("ok", GameUSDKCoreTest.init(game));
        WebViewUtils.startWebView(game, "https://h5.sdk.example/sdkpage/personal.html", "个人信息", null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(GameUSDKWebViewActivity.class.getName(), intent.getComponent().getClassName());
        GameUSDKWebViewActivity page = Robolectric.buildActivity(GameUSDKWebViewActivity.class, intent).setup().get();
        DWebView web = (DWebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        Uri loaded = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("h5.sdk.example/sdkpage/personal.html", loaded.getHost() + loaded.getPath());
        assertEquals("2001", loaded.getQueryParameter("game_id"));
        assertEquals("37h5", loaded.getQueryParameter("platform"));
        assertEquals(GameUSDK.getInstance().getClientId(), loaded.getQueryParameter("clientid"));
        assertEquals("4", loaded.getQueryParameter("appstyle"));

        call(web, "sdkToast", "{\"msg\":\"你好\"}");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        call(web, "sdkCopy", "{\"msg\":\" CODE-1 \"}");
        assertEquals("CODE-1", ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("已复制到剪贴板。", ShadowToast.getTextOfLatestToast());

        ComponentName other = new ComponentName("com.example.other", "com.example.other.Main");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(other);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(other, launcher);
        call(web, "sdkOpenApp", "{\"app\":\"com.example.other\"}");
        assertEquals(other, shadowOf(game).getNextStartedActivity().getComponent());

        call(web, "sdkClearWeb", "{}");
        assertTrue(shadowOf(web).wasClearCacheCalled());
        call(web, "sdkReload", "{}");
        assertEquals(1, shadowOf(web).getReloadInvocations());

        call(web, "sdkLogSetting", "{\"open\":1,\"level\":3}");
        LoggerU.d("probe-on");
        assertTrue(ShadowLog.getLogsForTag("GameUSDK").stream().anyMatch(l -> l.msg.equals("probe-on")));

        assertEquals("true", call(web, "sdkFeatureSupported", "{\"type\":9}"));
        assertEquals("false", call(web, "sdkFeatureSupported", "{\"type\":2}"));
        call(web, "sdkPerformFeature", "{\"type\":16}");
        assertTrue(shadowOf(game).getNextStartedActivity().getStringExtra("url").endsWith("/sdkpage/thirdinfo.html"));

        int sent = GameServer.received().size();
        call(web, "sdkSaveImage", "{\"url\":\"https://cdn.example/images/share_image.png\"}");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存"));
        assertTrue(GameServer.received().subList(sent, GameServer.received().size()).stream()
                .anyMatch(r -> r.path.equals("/images/share_image.png")));

        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        call(web, "sdkGetSteps", "{\"showToast\":false}");
        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("window.sdkGetStepsCallback"));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("isSupported"));

        assertEquals("", call(web, "sdkShare", "{\"scene\":0,\"type\":1,\"model\":1,\"sceneName\":\"web\","
                + "\"config\":{\"text\":{\"content\":\"来玩\",\"desc\":\"d\"}}}"));
        waitFor(() -> GameServer.received().stream().anyMatch(r -> r.path.endsWith("sdk_share_report")
                && "local".equals(r.param("type")) && "web".equals(r.param("scene_name"))));

        assertEquals("", call(web, "sdkCall", "{}"));
        call(web, "sdkCloseBox", "{}");
        assertTrue(page.isFinishing());
    }
}
