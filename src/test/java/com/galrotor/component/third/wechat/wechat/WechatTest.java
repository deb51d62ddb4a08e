package com.galrotor.component.third.wechat.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.galrotor.component.third.wechat.wechat.request.AuthRequest;
import com.galrotor.component.third.wechat.wechat.request.ShareRequest;
import com.galrotor.component.third.wechat.wechat.request.share.ImageShare;
import com.galrotor.component.third.wechat.wechat.request.share.TextShare;
import com.galrotor.component.third.wechat.wechat.request.share.WebPageShare;
import com.galrotor.mmdys.aligames.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class WechatTest {
    /** WeChat's signing certificate, as the OpenSDK checks it. */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field api = WechatHelper.class.getDeclaredField("api"); // a new process: the api is bound to this app
        api.setAccessible(true);
        api.set(null, null);
        Wechat.init(app, "wx0123456789abcdef");
    }

    private void installWechat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The request WeChat received: the next activity started towards com.tencent.mm. */
    private Bundle sentToWechat() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing sent to WeChat", intent);
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        return intent.getExtras();
    }

    /** WeChat answers through its own channel: the intent it starts is delivered to WXEntryActivity. */
    private void answer(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, intent).create();
    }

    private static class Result implements OnShareListener, OnAuthListener {
        String value;

        @Override public void onSuccess() { value = "ok"; }
        @Override public void onSuccess(String code) { value = "code:" + code; }
        @Override public void onCancel() { value = "cancel"; }
        @Override public void onFailure(int errCode) { value = "fail:" + errCode; }
    }

    @Test
    public void shareTellsToInstallWechatOrSendsTheMessage() {
        ShareRequest text = new ShareRequest(SendMessageToWX.Req.WXSceneSession, new TextShare("你好", "描述"));
        Wechat.share(app, text, new Result());
        assertEquals("请先安装微信客户端。", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        installWechat();
        Wechat.share(app, text, new Result());
        SendMessageToWX.Req req = new SendMessageToWX.Req(sentToWechat());
        assertEquals(text.transaction, req.transaction);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("你好", ((WXTextObject) req.message.mediaObject).text);
        assertEquals("描述", req.message.description);

        Bitmap big = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        ShareRequest image = new ShareRequest(SendMessageToWX.Req.WXSceneTimeline, new ImageShare(big));
        Wechat.share(app, image, new Result());
        req = new SendMessageToWX.Req(sentToWechat());
        assertEquals(image.transaction, req.transaction);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0);
        assertTrue(req.message.thumbData.length > 0 && req.message.thumbData.length < 32 * 1024);

        ShareRequest page = new ShareRequest(SendMessageToWX.Req.WXSceneSession,
                new WebPageShare("https://h5.example/share?id=7", "标题", "说明", big));
        Wechat.share(app, page, new Result());
        req = new SendMessageToWX.Req(sentToWechat());
        assertEquals(page.transaction, req.transaction);
        assertEquals("https://h5.example/share?id=7", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("标题", req.message.title);
        assertEquals("说明", req.message.description);
    }

    @Test
    public void authSendsUserInfoScopeWithRandomState() {
        installWechat();
        AuthRequest first = new AuthRequest();
        Wechat.auth(app, first, new Result());
        SendAuth.Req req1 = new SendAuth.Req(sentToWechat());
        AuthRequest second = new AuthRequest();
        Wechat.auth(app, second, new Result());
        SendAuth.Req req2 = new SendAuth.Req(sentToWechat());

        assertEquals("snsapi_userinfo", req1.scope);
        assertEquals(first.transaction, req1.transaction);
        assertEquals(second.transaction, req2.transaction);
        assertFalse(first.transaction.equals(second.transaction));
        assertFalse(req1.state.isEmpty());
        assertFalse(req1.state.equals(req2.state));
    }

    @Test
    public void answersReachTheListenerOfTheirTransaction() {
        installWechat();
        Result[] results = {new Result(), new Result(), new Result(), new Result()};
        String[] transactions = new String[3];
        for (int i = 0; i < 3; i++) {
            ShareRequest request = new ShareRequest(SendMessageToWX.Req.WXSceneSession, new TextShare("t" + i, "d"));
            transactions[i] = request.transaction;
            Wechat.share(app, request, results[i]);
            sentToWechat();
        }
        AuthRequest auth = new AuthRequest();
        Wechat.auth(app, auth, results[3]);
        String state = new SendAuth.Req(sentToWechat()).state;

        int[] codes = {BaseResp.ErrCode.ERR_SENT_FAILED, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_OK};
        for (int i = 2; i >= 0; i--) {
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = codes[i];
            resp.transaction = transactions[i];
            answer(resp);
        }
        SendAuth.Resp authResp = new SendAuth.Resp();
        authResp.errCode = BaseResp.ErrCode.ERR_OK;
        authResp.transaction = auth.transaction;
        authResp.state = state;
        authResp.code = "wxcode42";
        answer(authResp);

        assertEquals("fail:" + BaseResp.ErrCode.ERR_SENT_FAILED, results[0].value);
        assertEquals("cancel", results[1].value);
        assertEquals("ok", results[2].value);
        assertEquals("code:wxcode42", results[3].value);
    }
}
