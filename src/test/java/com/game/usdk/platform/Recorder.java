package com.game.usdk.platform;

import static com.game.usdk.GameUSDKCoreTest.waitFor;

import android.app.Activity;
import android.content.Context;

import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameUSwitchAccountListener;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.GameServer;

/** The game's side of the channel tests: every GameU listener writes what it got, in order. */
final class Recorder {

    final List<String> events = new CopyOnWriteArrayList<>();
    GameUser user;
    private int read;

    /** Waits for the next result. */
    String next() throws Exception {
        waitFor(() -> events.size() > read);
        return events.get(read++);
    }

    /** The requests the stand-in server got for a path since index from. */
    static List<GameServer.Request> sent(int from, String pathEnd) {
        List<GameServer.Request> all = GameServer.received();
        List<GameServer.Request> found = new CopyOnWriteArrayList<>();
        for (GameServer.Request r : all.subList(from, all.size())) {
            if ((r.host + r.path).endsWith(pathEnd)) {
                found.add(r);
            }
        }
        return found;
    }

    String init(Activity game) throws Exception {
        GameServer.start();
        game.getSharedPreferences("db_usdk_game", Context.MODE_PRIVATE).edit().putBoolean("key_sp_agreement_ok", true).commit();
        GameUSDK.getInstance().setSwitchAccountListener(new GameUSwitchAccountListener() {
            @Override
            public void logoutSuccess() {
                events.add("switch");
            }

            @Override
            public void logoutFail(int code, String errMsg) {
                events.add("switchFail:" + code + ":" + errMsg);
            }
        });
        GameUSDK.getInstance().init(game, new GameUInitListener() {
            @Override
            public void initSuccess() {
                events.add("init");
            }

            @Override
            public void initFail(int code, String msg) {
                events.add("initFail:" + code + ":" + msg);
            }
        });
        return next();
    }

    String login(Activity game) throws Exception {
        GameUSDK.getInstance().login(game, new GameULoginListener() {
            @Override
            public void loginSuccess(GameUser u) {
                user = u;
                events.add("login");
            }

            @Override
            public void loginFail(int code, String errMsg) {
                events.add("loginFail:" + code + ":" + errMsg);
            }
        });
        return next();
    }

    GameULogoutListener logout() {
        return new GameULogoutListener() {
            @Override
            public void logoutSuccess() {
                events.add("logout");
            }

            @Override
            public void logoutFail(int code, String errMsg) {
                events.add("logoutFail:" + code + ":" + errMsg);
            }
        };
    }

    GameUPayListener pay() {
        return new GameUPayListener() {
            @Override
            public void paySuccess() {
                events.add("paid");
            }

            @Override
            public void payFail(int code, String msg) {
                events.add("payFail:" + code + ":" + msg);
            }
        };
    }

    GameUExitListener exit() {
        return () -> events.add("exit");
    }

    GameUGoPageListener page() {
        return new GameUGoPageListener() {
            @Override
            public void performSuccess(int code) {
                events.add("page:" + code);
            }

            @Override
            public void performFail(int code, String message) {
                events.add("pageFail:" + code + ":" + message);
            }
        };
    }

    static GameUOrder order(String cpOrderId, float money) {
        GameUOrder order = new GameUOrder();
        order.setCpOrderId(cpOrderId);
        order.setRealPayMoney(money);
        order.setProductId("p60");
        order.setProductName("60 钻石");
        order.setServerId(9);
        order.setServerName("九区");
        order.setRoleId("r1");
        order.setRoleName("勇者");
        order.setOrderTime("" + System.currentTimeMillis() / 1000);
        order.setSign("cp-sign");
        order.setChildGameId("3001");
        return order;
    }

    static GameUGameData role(int type) {
        GameUGameData data = new GameUGameData();
        data.setDataType(type);
        data.setZoneId("9");
        data.setZoneName("九区");
        data.setRoleId("r1");
        data.setRoleName("勇者");
        data.setRoleLevel(12);
        data.setRoleCTime("1700000000123");
        return data;
    }
}
