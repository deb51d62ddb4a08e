/*
 * Share plugin that marks the options as coming from source "2" and passes them, with the
 * activity, to ShareCore; any exception becomes a shareFail(-1, ...) callback and is reported
 * through GameUSDK.
 */
package com.game.usdk;

import android.app.Activity;

import com.game.usdk.interfaces.IGameSharePluginApi;
import com.game.usdk.manager.EventManager;
import com.game.usdk.plugin.share.IShareCallback;
import com.game.usdk.plugin.share.ShareCore;
import com.game.usdk.plugin.share.config.ShareOptions;
import com.game.usdk.xutils.tools.log.LoggerU;

public class GameUSDKSharePlugin implements IGameSharePluginApi {

    private static boolean DEBUG = false;
    public static void setDebug(final boolean isDebug) {
        DEBUG = isDebug;
    }

    /**
     * Every method name is reported as supported.
     */
    @Override
    public boolean isSupportMethod(final String method) {
        return true;
    }

    @Override
    public void share(final Activity activity, final ShareOptions shareOptions, final IShareCallback shareCallback) {
        try {
            if (shareOptions!=null) {
                shareOptions.setFrom("2");//设置分享来自插件2
            }
            // Reached even when shareOptions is null; only the source tag is skipped in that case.
            ShareCore.instance().with(activity).oneKeyShare(shareOptions, shareCallback);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (shareCallback != null) {
                shareCallback.shareFail(-1, "接口异常");
            }
            //接口异常，上报日志
            GameUSDK.getInstance().reportApiException(EventManager.Event.EVENT_POLYMERIZATION_API_ERROR_SHARE, ex);
        }
    }

    /**
     * Logs only while the static DEBUG flag, shared by all instances and set through setDebug, is
     * true.
     */
    private void debug(String msg) {
        if (DEBUG) {
            LoggerU.i("[" + "PLUGINS_SHARE" + "] " + msg);
        }
    }
}
