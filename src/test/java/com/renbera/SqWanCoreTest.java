package com.renbera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.games37.h5gamessdk.plugin.SqSdkCore;
import com.sq.mobile.standard.listener.SQPluginInitListener;
import com.sq.mobile.standard.listener.SQPluginLoginListener;
import com.sq.mobile.standard.listener.SQPluginPayListener;
import com.sq.plugin.core.plugin.PluginManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import plugin.manifest.provider.ProviderRegistry;

@RunWith(RobolectricTestRunner.class)
public class SqWanCoreTest {

    private final List<String> answers = new ArrayList<>();
    private final List<Bundle> logins = new ArrayList<>();

    private final SQPluginInitListener init = new SQPluginInitListener() {
        public void initSuccess() { answers.add("initSuccess"); }
        public void initFail(int code, String desc) { answers.add("initFail"); }
    };
    private final SQPluginLoginListener login = new SQPluginLoginListener() {
        public void loginSuccess(Bundle data) { logins.add(data); }
        public void loginFail(int code, String desc) { answers.add("loginFail"); }
    };
    private final SQPluginPayListener pay = new SQPluginPayListener() {
        public void paySuccess() { answers.add("paySuccess"); }
        public void payFail(int code, String desc) { answers.add("payFail:" + code + ":" + desc); }
    };

    @After
    public void tearDown() {
        SqSdkCore.setPaid(false);
    }

    @Test
    public void callsReachThePluginCoreAndAnswersReachTheListeners() {
        PluginManager.instance = null;
        ProviderRegistry.instance = null;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // before the plugin is loaded every call is a silent no-op
        SqWanCore.getInstance().init(activity, init);
        assertTrue(answers.isEmpty());

        PluginManager.getInstance().loadPlugin(RuntimeEnvironment.getApplication());
        SqWanCore.getInstance().init(activity, init);
        SqWanCore.getInstance().login(activity, login);
        String order = "{\"moid\":\"m1\",\"money\":6}";
        SqWanCore.getInstance().pay(activity, order, pay);
        SqSdkCore.setPaid(true);
        SqWanCore.getInstance().pay(activity, order, pay);

        assertEquals(Arrays.asList("initSuccess", "payFail:-1:未支付", "paySuccess"), answers);
        assertEquals(1, logins.size());
        assertEquals("sq" + logins.get(0).getString("uid"), logins.get(0).getString("login_account"));
        assertNotNull(logins.get(0).getString("app_pst"));
    }
}
