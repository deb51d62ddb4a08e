/*
 * Loads push integrations by class name through reflection and then forwards app start, push id
 * and login notices to each of them. getInstance lazily creates one shared manager. init has to
 * run first, because until then the notify methods have an empty list to work through.
 */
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

    /**
     * The instance is created on the first call.
     */
    public static PushManager getInstance() {
        if (pushManager == null) {
            pushManager = new PushManager();
        }
        return pushManager;
    }

    /**
     * Each name is loaded and kept only when it implements IPush, and is built through its no-arg
     * constructor. A missing class is logged and skipped. Calling init again adds new instances
     * without clearing the list, so each integration would then be notified twice.
     */
    public void init(Application application, final String... push) {
        this.context = application;
        for (String className : push) {
            try {
                Class<?> pushClass = Class.forName(className);
                if (IPush.class.isAssignableFrom(pushClass)) {
                    pushList.add((IPush) pushClass.newInstance());
                }
            } catch (ClassNotFoundException e) {
                Log.e("GameUSDK", "push not exist:" + e.getMessage());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        // Integrations are initialised only after all names have been loaded, in the order they
        // were given.
        for (IPush iPush : pushList) {
            iPush.init(application);
        }
    }

    public void notifyPushIdReceived(String pushId) {
        for (IPush iPush : pushList) {
            iPush.onPushIdReceived(pushId);
        }
    }

    public void notifyUserLoginSuccess() {
        for (IPush iPush : pushList) {
            iPush.onUserLoginSuccess();
        }
    }

    public interface IPush {
        void init(Application app);

        void onPushIdReceived(String pushId);

        void onUserLoginSuccess();
    }

}
