package com.selvinex.sdk.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.selvinex.sdk.base.Constants;
import com.selvinex.sdk.verify.model.BaseModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class YqProxyTest {

    /** A caller's model: its public fields are the parameters, getUrl names the endpoint. */
    public static class TokenModel extends BaseModel {
        public String uid = "10086";
        public String token = "t-1";
        public String empty = null;

        @Override
        public String getUrl() {
            return "https://yq-api.example" + Constants.LOGIN_URL_END_PATH;
        }
    }

    public static class OrderModel extends BaseModel {
        public String uid = "10086";
        public Integer money = 6;

        @Override
        public String getUrl() {
            return "https://yq-api.example" + Constants.ORDER_URL_END_PATH;
        }
    }

    @Test
    public void authAndGetOrderHandTheServersAnswerToTheCallback() throws Exception {
        GameServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new CopyOnWriteArrayList<>();
        YqProxy.auth(activity, new TokenModel(), answers::add);
        YqProxy.getOrder(activity, new OrderModel(), answers::add);
        for (int i = 0; i < 200 && answers.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, answers.size());
        JSONObject auth = null;
        JSONObject order = null;
        for (String answer : answers) {
            JSONObject o = new JSONObject(answer);
            assertEquals(1, o.getInt("code"));
            if (o.getJSONObject("data").has("token")) {
                auth = o.getJSONObject("data");
            } else {
                order = o.getJSONObject("data");
            }
        }
        assertEquals("10086", auth.getString("uid"));
        assertTrue(auth.getString("token").matches("[0-9a-f]{40}"));
        assertTrue(!auth.has("empty"));
        assertEquals("6", order.getString("money"));
        assertTrue(order.getString("orderId").startsWith("YQ"));
        // the parameters (the token, the uid) stay out of the system log
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("token=t-1") || item.msg.contains("uid=10086"));
        }
    }
}
