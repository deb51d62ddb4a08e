package com.game.usdk.plugin.share;

import static com.game.usdk.GameUSDKCoreTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.game.usdk.GameUSDKApplication;
import com.game.usdk.GameUSDKCoreTest;
import com.game.usdk.GameUSDKSharePlugin;
import com.game.usdk.plugin.share.config.BaseShareConfig;
import com.game.usdk.plugin.share.config.ImageShareConfig;
import com.game.usdk.plugin.share.config.ShareOptions;
import com.game.usdk.plugin.share.config.TextShareConfig;
import com.game.usdk.plugin.share.config.UrlShareConfig;
import com.game.usdk.xutils.tools.utils.ResUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameUSDKApplication.class)
public class ShareCoreTest {

    private final List<String> results = new CopyOnWriteArrayList<>();
    private final IShareCallback callback = new IShareCallback() {
        @Override
        public void shareSuccess() {
            results.add("ok");
        }

        @Override
        public void shareFail(int code, String msg) {
            results.add(code + ":" + msg);
        }
    };
    private Activity game;

    @Before
    public void setUp() throws Exception {
        GameServer.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("ok", GameUSDKCoreTest.init(game));
    }

    private static ShareOptions options(int scene, int model, int type, BaseShareConfig config) {
        return new ShareOptions.Builder().scene(scene).model(model).type(type, config).sceneFlag("s" + scene).build();
    }

    private static TextShareConfig text() {
        TextShareConfig text = new TextShareConfig();
        text.setContent("一起来玩");
        text.setDesc("desc");
        return text;
    }

    private static UrlShareConfig url() {
        UrlShareConfig url = new UrlShareConfig();
        url.setShareUrl("https://share.example/dist/demo/");
        url.setThumbUrl("https://cdn.example/images/share_thumb.png");
        url.setTitle("标题");
        url.setDesc("描述");
        return url;
    }

    private String share(ShareOptions options) throws Exception {
        int before = results.size();
        new GameUSDKSharePlugin().share(game, options, callback);
        waitFor(() -> results.size() > before);
        return results.get(before);
    }

    private static boolean reported(String way) {
        return GameServer.received().stream().anyMatch(r -> r.path.endsWith("sdk_share_report")
                && way.equals(r.param("share_way")) && ("s" + way).equals(r.param("scene_name")) && "2".equals(r.param("scene_type")));
    }

    @Test
    public void sharesGoToWeChatQqQzoneAndTheChooserWithTheServersParams() throws Exception {
        // WeChat session (text) and timeline (image): app id from the server; no WeChat app here, so WeChat says so
        ShareOptions wx = options(1, 0, 1, text());
        new GameUSDKSharePlugin().share(game, wx, callback);
        waitFor(() -> "请先安装微信客户端。".equals(ShadowToast.getTextOfLatestToast()) && reported("1"));
        assertTrue(wx.getShareParams().getWxShareParams().appId.matches("wx[0-9a-f]{16}"));
        ShadowToast.reset();
        ImageShareConfig image = new ImageShareConfig();
        image.setImageUrl("https://cdn.example/images/share_image.png");
        new GameUSDKSharePlugin().share(game, options(2, 0, 2, image), callback);
        waitFor(() -> "请先安装微信客户端。".equals(ShadowToast.getTextOfLatestToast()) && reported("2"));

        // QQ: refused while QQ is missing, done once it is installed; QZone reports "done" as a fail(0)
        assertEquals("-5:分享失败：未安装QQ。", share(options(3, 0, 3, url())));
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(game.getPackageManager()).installPackage(qq);
        assertEquals("ok", share(options(3, 0, 3, url())));
        assertEquals("0:分享已完成。", share(options(4, 0, 3, url())));
        waitFor(() -> reported("3") && reported("4"));

        // system share: the chooser with the text
        ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.Share");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(chat);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(chat, send);
        new GameUSDKSharePlugin().share(game, options(0, 1, 1, text()), callback);
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("一起来玩", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // no scene: the picker; QZone is picked
        int before = results.size();
        new GameUSDKSharePlugin().share(game, options(0, 0, 3, url()), callback);
        ShareSelector selector = (ShareSelector) ShadowDialog.getLatestDialog();
        selector.findViewById(ResUtil.view(game, "plugin_share_selector_qq_space")).performClick();
        waitFor(() -> results.size() > before);
        assertEquals("0:分享已完成。", results.get(before));
    }

    @Test
    public void aFailedImageDownloadIsReported() throws Exception {
        UrlShareConfig url = url();
        url.setThumbUrl("https://cdn.example/images/missing.png");
        assertEquals("-7:分享图片下载失败。", share(options(1, 0, 3, url)));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        ImageShareConfig image = new ImageShareConfig();
        image.setImageUrl("https://cdn.example/images/missing.png");
        assertEquals("-7:分享图片下载失败。", share(options(0, 1, 2, image)));
    }

    @Test
    public void aJsConfigWithoutItsTypesObjectFailsToTheJsCallback() throws Exception {
        assertEquals("-3:分享类型错误，IMAGE 分享类型未设置 ImageShareConfig。", share(options(0, 1, 2, text())));
        ShareCore.instance().shareFromJS(game, "{\"scene\":0,\"type\":1,\"model\":1,\"config\":{}}");
        assertEquals("（错误码-1）shareOptions 参数不能为空，请先设置。", ShadowToast.getTextOfLatestToast());
        assertEquals(1, results.size());
    }

    @Test
    public void configOfTheWrongTypeIsRefused() throws Exception {
        assertEquals("-3:分享类型错误，IMAGE 分享类型未设置 ImageShareConfig。", share(options(0, 1, 2, text())));
    }
}
