/*
 * Stand-in for the account server's real-name and anti-addiction endpoints, and the account rules
 * the pay server applies to orders (order creation answers -1001..-1004 through payRefusal).
 * - The real-name form and the simple real name check the name and the 18-character ID number (birth date and the
 *   GB 11643 check digit); a valid one records the account (uid) as real-named with the age its ID gives.
 * - The push answers a logged-in account (uid + user_token): type 4 (give the real name) while the account must still give
 *   it, else the anti-addiction step set for the account with setAntiAddiction, else 0; interval 300 s unless set.
 * - Orders: -1001 while the account must still give its real name (data.myrn as set), -1002 under 8 years,
 *   -1003 over 50 per payment from 8 to 15, -1004 over 100 per payment from 16 to 17.
 */
package server;

import org.json.JSONObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountEndpoints {

    static final String CREATE_ORDER_ROUTE = "pay.sdk.example/index.php?c=order_android_sdk&a=create_order_v2";
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_DIGITS = "10X98765432";

    // uid -> age given by the ID number of its real name
    private static final Map<String, Integer> REAL_NAMED = new ConcurrentHashMap<>();
    // uid -> myrn of an account that must still give its real name
    private static final Map<String, String> NEEDS_REAL_NAME = new ConcurrentHashMap<>();
    // uid -> {type, interval} of the anti-addiction step set for the account
    private static final Map<String, int[]> ANTI_ADDICTION = new ConcurrentHashMap<>();

    private AccountEndpoints() {
    }

    /** The account must give its real name before it may pay (myrn is what the order refusal carries). */
    public static void requireRealName(String uid, String myrn) {
        NEEDS_REAL_NAME.put(uid, myrn);
        REAL_NAMED.remove(uid);
    }

    /** The anti-addiction step the push answers for the account: type 0..4, every interval seconds. */
    public static void setAntiAddiction(String uid, int type, int interval) {
        ANTI_ADDICTION.put(uid, new int[]{type, interval});
    }

    static void register() {
        GameServer.route("account-api.example/index.php?c=api-realname&a=set_realname", AccountEndpoints::realName);
        GameServer.route("account-api.example/index.php?c=api-check_realname&a=check", AccountEndpoints::realName);
        GameServer.route("account-api.example/index.php?c=api-push&a=send", request -> {
            String uid = request.param("uid");
            if (uid.isEmpty() || request.param("user_token").isEmpty()) {
                return GameServer.Response.json(0, "用户未登录", null);
            }
            int[] step = ANTI_ADDICTION.getOrDefault(uid, new int[]{0, 300});
            int type = NEEDS_REAL_NAME.containsKey(uid) ? 4 : step[0];
            JSONObject data = new JSONObject().put("type", type).put("interval", step[1]);
            if (type == 1) {
                data.put("msg", "您已累计游戏" + step[1] / 60 + "分钟，请合理安排游戏时间。");
            } else if (type == 3) {
                data.put("title", "防沉迷提示").put("content", "帐号 " + uid + " 当前时段无法进入游戏。")
                        .put("desc", "根据国家规定，未成年人仅可在周五、周六、周日和法定节假日 20:00-21:00 进行游戏。");
            }
            return GameServer.Response.json(1, "ok", data);
        });
    }

    private static GameServer.Response realName(GameServer.Request request) throws Exception {
        String uid = request.param("uid");
        if (uid.isEmpty()) {
            return GameServer.Response.json(0, "用户未登录", null);
        }
        if (request.param("real_name").trim().isEmpty()) {
            return GameServer.Response.json(0, "请输入真实姓名", null);
        }
        Integer age = age(request.param("id_card"));
        if (age == null) {
            return GameServer.Response.json(0, "身份证号码有误，请重新输入", null);
        }
        REAL_NAMED.put(uid, age);
        NEEDS_REAL_NAME.remove(uid);
        return GameServer.Response.json(1, "实名认证成功", new JSONObject().put("uid", uid).put("adult", age >= 18 ? 1 : 0));
    }

    /** The age an 18-character ID number gives, or null when it is not valid. */
    static Integer age(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return null;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        if (Character.toUpperCase(id.charAt(17)) != CHECK_DIGITS.charAt(sum % 11)) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? null : Period.between(birth, LocalDate.now()).getYears();
        } catch (Exception e) {
            return null;
        }
    }

    /** The account rules for an order, or null when the account may pay. */
    public static GameServer.Response payRefusal(GameServer.Request request) throws Exception {
        String uid = request.param("uid");
        if (NEEDS_REAL_NAME.containsKey(uid)) {
            return GameServer.Response.json(-1001, "根据国家规定，充值前请先完成实名认证", new JSONObject().put("myrn", NEEDS_REAL_NAME.get(uid)));
        }
        Integer age = REAL_NAMED.get(uid);
        if (age == null || age >= 18) {
            return null;
        }
        double money;
        try {
            money = Double.parseDouble(request.param("money"));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (age < 8) {
            return GameServer.Response.json(-1002, "根据国家规定，未满8周岁的用户不能充值", null);
        } else if (age < 16 && money > 50) {
            return GameServer.Response.json(-1003, "根据国家规定，8周岁以上未满16周岁的用户单次充值不得超过50元", null);
        } else if (age >= 16 && money > 100) {
            return GameServer.Response.json(-1004, "根据国家规定，16周岁以上未满18周岁的用户单次充值不得超过100元", null);
        }
        return null;
    }
}
