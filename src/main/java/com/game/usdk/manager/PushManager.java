package com.game.usdk.manager;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PushManager {

    private static PushManager pushManager;
    private final List<IPush> pushList;
    private Context context;

    private PushManager() {
        pushList = new ArrayList<>();
    }

    public static PushManager getInstance() {
        if (pushManager == null) {
            pushManager = new PushManager();
        }
        return pushManager;
    }

    public void init(Application application, final String... push) {
        this.context = application;
        for (String className : push) {
            try {
                Class<IPush> clazz = IPush.class;
                Class<?> cliLint = Class.forName(className);
                if (clazz.isAssignableFrom(cliLint)) {
                    pushList.add((IPush) cliLint.newInstance());
                }
            } catch (ClassNotFoundException e) {
                Log.e("GameUSDK", "push not exist:" + e.getMessage());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        for (IPush iUserService : pushList) {
            iUserService.init(application);
        }
    }

    public void notifyPushIdReceived(String pushId) {
        for (IPush iUserService : pushList) {
            iUserService.onPushIdReceived(pushId);
        }
    }

    public void notifyUserLoginSuccess() {
        for (IPush iUserService : pushList) {
            iUserService.onUserLoginSuccess();
        }
    }

    public interface IPush {
        void init(Application app);

        void onPushIdReceived(String pushId);

        void onUserLoginSuccess();
    }

}
