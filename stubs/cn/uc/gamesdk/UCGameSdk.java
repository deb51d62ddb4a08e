/*
 * Stand-in for the UC (9game) game SDK (cn.uc.gamesdk.UCGameSdk, not on Maven Central): a plain sign-in and billing
 * service. Results go to the @Subscribe methods of the registered SDKEventReceiver on the main thread (event codes as
 * in UC's SDK: 1/2 init, 4/5 login, 7/8 pay, 13/14 logout, 15/16 exit, 23 account switch). Sign-in is a stable local
 * account with a fresh session id ("<accountId>-<nonce>") per login. Pay answers "user left" (8) unless a test's own
 * call has set it paid (setPaid), then "order created" (7). switchAccount() is the user switching account in UC's UI.
 * A successful initSdk also starts the UC pay SDK's native part (NativeHelper.initNative), as UC's SDK does.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.paysdk.nativeload.NativeHelper;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCGameSdk {

    private static final String TAG = "UCGameSdk";
    private static final String[] PAY_KEYS = {"callbackInfo", "notifyUrl", "amount", "cpOrderId", "accountId", "signType", "sign"};
    private static final UCGameSdk INSTANCE = new UCGameSdk();

    private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean inited;
    private volatile boolean paid;
    private String accountId;
    private String sid;

    public static UCGameSdk defaultSdk() {
        return INSTANCE;
    }

    /** One receiver per class: a new instance of the same receiver class replaces the old one. */
    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (receiver == null) {
            return;
        }
        for (SDKEventReceiver old : receivers) {
            if (old.getClass() == receiver.getClass()) {
                receivers.remove(old);
            }
        }
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) {
        Object gameParams = params == null ? null : params.get("gameParams");
        if (activity != null && gameParams instanceof ParamInfo && ((ParamInfo) gameParams).getGameId() > 0) {
            int gameId = ((ParamInfo) gameParams).getGameId();
            accountId = md5(activity.getPackageName() + "#" + gameId).substring(0, 16);
            inited = true;
            // the UC pay SDK's native part (the pay library from the assets)
            NativeHelper.initNative(activity, new Bundle());
            Log.i(TAG, "initSdk ok: " + gameParams + ", pullup_info=" + params.get("pullup_info"));
            send(1);
        } else {
            inited = false;
            Log.i(TAG, "initSdk failed: " + params);
            send(2, "gameId 无效");
        }
    }

    public void login(Activity activity, SDKParams params) {
        if (!inited) {
            send(5, "SDK 未初始化");
            return;
        }
        if (activity == null) {
            send(5, "activity 为空");
            return;
        }
        sid = accountId + "-" + UUID.randomUUID().toString().replace("-", "");
        Log.i(TAG, "login ok: accountId=" + accountId);
        send(4, sid);
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        if (!inited) {
            throw new AliNotInitException();
        }
        if (activity == null) {
            throw new AliLackActivityException();
        }
        sid = null;
        send(13);
    }

    public void pay(Activity activity, SDKParams params) {
        String cpOrderId = params == null || params.get("cpOrderId") == null ? "" : String.valueOf(params.get("cpOrderId"));
        float amount = 0;
        try {
            amount = Float.parseFloat(String.valueOf(params.get("amount")));
        } catch (Exception ignored) {
            // amount stays 0
        }
        OrderInfo order = new OrderInfo(cpOrderId, amount, 0, "");
        boolean complete = inited && sid != null && activity != null && params != null;
        if (complete) {
            for (String key : PAY_KEYS) {
                Object v = params.get(key);
                if (v == null || TextUtils.isEmpty(String.valueOf(v))) {
                    Log.i(TAG, "pay: missing " + key);
                    complete = false;
                }
            }
        }
        if (complete && !String.valueOf(params.get("accountId")).equals(accountId)) {
            Log.i(TAG, "pay: accountId " + params.get("accountId") + " is not the signed-in account " + accountId);
            complete = false;
        }
        Log.i(TAG, "pay " + params + " -> " + (complete && paid ? "paid" : "user left"));
        send(complete && paid ? 7 : 8, order);
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        if (!inited) {
            throw new AliNotInitException();
        }
        if (activity == null) {
            throw new AliLackActivityException();
        }
        Log.i(TAG, "submitRoleData " + params);
    }

    public void exit(Activity activity, SDKParams params) {
        send(15);
    }

    /** Test hook: the next pays succeed (true) or the user leaves the cashier (false, the default). */
    public static void setPaid(boolean isPaid) {
        INSTANCE.paid = isPaid;
    }

    /** Test hook: the user switches account in UC's own UI. */
    public static void switchAccount() {
        if (INSTANCE.inited && INSTANCE.accountId != null) {
            INSTANCE.sid = INSTANCE.accountId + "-" + UUID.randomUUID().toString().replace("-", "");
            INSTANCE.send(23, INSTANCE.sid);
        }
    }

    private void send(final int event, final Object... args) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : receivers) {
                    for (Method m : receiver.getClass().getDeclaredMethods()) {
                        Subscribe s = m.getAnnotation(Subscribe.class);
                        if (s == null || !contains(s.event(), event)) {
                            continue;
                        }
                        try {
                            m.setAccessible(true);
                            if (m.getParameterTypes().length == 0) {
                                m.invoke(receiver);
                            } else {
                                m.invoke(receiver, args.length > 0 ? args[0] : null);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "event " + event + " -> " + m.getName() + " failed", e);
                        }
                    }
                }
            }
        });
    }

    private static boolean contains(int[] events, int event) {
        for (int e : events) {
            if (e == event) {
                return true;
            }
        }
        return false;
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
