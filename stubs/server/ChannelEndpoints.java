/*
 * Stand-in for the game's account, pay and data-report servers: login token verify, order
 * creation, game-data and activation reports, activity-click reports. Answers are computed from the request fields.
 */
package server;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public final class ChannelEndpoints {

    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    private static final AtomicLong ORDER_SEQ = new AtomicLong(System.currentTimeMillis() % 1000000L);

    // the account's real-name state the login answer carries (xwsm, xfcn, myrn); "0","0","1" = verified adult
    private static volatile String xwsm = "0";
    private static volatile String xfcn = "0";
    private static volatile String myrn = "1";
    // whether new orders go to the H5 cashier (pay37h5=1)
    private static volatile boolean h5Cashier;

    private ChannelEndpoints() {
    }

    /** Sets the real-name state the next logins answer with (a test's own setting). */
    public static void setRealNameState(String newXwsm, String newXfcn, String newMyrn) {
        xwsm = newXwsm;
        xfcn = newXfcn;
        myrn = newMyrn;
    }

    /** Sends the next orders to the H5 cashier (a test's own setting). */
    public static void setH5Cashier(boolean on) {
        h5Cashier = on;
    }

    static void register() {
        // Login verify. 37 sends puid (login_account) + ptoken (app_pst); UC sends only ptoken = UC sid
        // "<accountId>-<nonce>", whose account is the puid.
        GameServer.route("login.sdk.example/index.php?c=sdk-login&a=act_login", request -> {
            String ptoken = request.param("ptoken");
            if (ptoken.isEmpty()) {
                return GameServer.Response.json(0, "登录凭证不能为空", null);
            }
            String puid = request.param("puid");
            if (puid.isEmpty()) {
                int dash = ptoken.lastIndexOf('-');
                if (dash <= 0) {
                    return GameServer.Response.json(0, "登录凭证无效", null);
                }
                puid = ptoken.substring(0, dash);
            }
            String pid = request.param("pid");
            JSONObject userinfo = new JSONObject()
                    .put("uid", uid(pid, puid))
                    .put("puid", puid)
                    .put("login_account", puid);
            JSONObject data = new JSONObject()
                    .put("app_pst", UUID.randomUUID().toString().replace("-", ""))
                    .put("userinfo", userinfo)
                    .put("pdata", new JSONObject().put("puid", puid))
                    .put("xwsm", xwsm)
                    .put("xfcn", xfcn)
                    .put("swtxt", "1".equals(xfcn) ? "防沉迷提示" : "")
                    .put("swcot", "1".equals(xfcn) ? "根据国家规定，当前时段无法进入游戏。" : "")
                    .put("swal", "1".equals(xfcn) ? "每日 20:00-21:00 可进入游戏。" : "")
                    .put("myrn", myrn);
            return GameServer.Response.json(1, "ok", data);
        });

        // Create order. A new order id; pdata carries the order (and UC's pay_data with its own MD5 sign).
        GameServer.route("pay.sdk.example/index.php?c=order_android_sdk&a=create_order_v2", request -> {
            GameServer.Response refusal = AccountEndpoints.payRefusal(request);
            if (refusal != null) {
                return refusal;
            }
            String uid = request.param("uid");
            String orderNo = request.param("order_no");
            double money;
            try {
                money = Double.parseDouble(request.param("money"));
            } catch (NumberFormatException e) {
                money = 0;
            }
            if (uid.isEmpty()) {
                return GameServer.Response.json(-1, "用户未登录", null);
            }
            if (orderNo.isEmpty() || money <= 0) {
                return GameServer.Response.json(-1, "订单参数错误：" + (orderNo.isEmpty() ? "order_no 为空" : "金额无效"), null);
            }
            String orderId = "SO" + System.currentTimeMillis() + ORDER_SEQ.incrementAndGet();
            String amount = request.param("money");
            JSONObject payData = new JSONObject()
                    .put("amount", amount)
                    .put("notifyUrl", "https://pay.sdk.example/index.php?c=uc_notify")
                    .put("callbackInfo", orderId)
                    .put("cpOrderId", orderId)
                    .put("sign", md5(orderId + amount + uid + SIGN_KEY));
            JSONObject pdata = new JSONObject()
                    .put("order_id", orderId)
                    .put("money", amount)
                    .put("product_id", request.param("product_id"))
                    .put("subject", request.param("subject"))
                    .put("uid", uid)
                    .put("game_id", request.param("game_id"))
                    .put("order_no", orderNo)
                    .put("pay_data", payData);
            JSONObject data = new JSONObject()
                    .put("order_id", orderId)
                    .put("pay37h5", h5Cashier ? 1 : 0)
                    .put("pdata", pdata);
            return GameServer.Response.json(1, "ok", data);
        });

        // Game data (sid = data type 1000..1007) and activation (sid = 2000); sign = md5(guid+gid+sid+pid+time+key).
        GameServer.route("api.report-service.example/index.php?c=android_sdk", request -> {
            String sid = request.param("sid");
            String expected = md5(request.param("guid") + request.param("gid") + sid + request.param("pid")
                    + request.param("time") + SIGN_KEY);
            if (!expected.equals(request.param("sign"))) {
                return GameServer.Response.json(0, "签名错误", null);
            }
            JSONObject data = new JSONObject().put("type", sid).put("uid", request.param("uid"));
            return GameServer.Response.json(1, "ok", data);
        });

        // Activity float icon click / close.
        GameServer.route("datain.activity-report.example/api/v1/gn/game/platform/activity/click", request -> {
            String event = request.param("e5");
            if (request.param("e3").isEmpty() || !(event.equals("float_icon_open") || event.equals("float_icon_close"))) {
                return GameServer.Response.json(0, "参数错误", null);
            }
            return GameServer.Response.json(1, "ok", new JSONObject().put("activity_id", request.param("e3")).put("event", event));
        });
    }

    /** A stable 10-digit uid for an account of a platform. */
    static String uid(String pid, String puid) {
        return String.valueOf(1000000000L + new BigInteger(md5(pid + ":" + puid).substring(0, 12), 16).longValue() % 9000000000L);
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
