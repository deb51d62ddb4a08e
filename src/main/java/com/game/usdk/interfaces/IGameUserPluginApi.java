/*
 * User plugin contract, type 1, extending IActivityCallbackApi. The calls that have a result, such
 * as init, login, the anti-addiction query, logout, exit and openWebView, each report it through
 * their own listener. reportData, postGiftCode, realNameRegister and reportScene return nothing.
 * isFeatureSupported checks an int feature code before performFeature runs it.
 */
package com.game.usdk.interfaces;

import android.content.Context;

import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameURealNameListener;
import com.game.usdk.model.GameUGameData;

/**
 * 用户相关操作插件的接口
 */
public interface IGameUserPluginApi extends IActivityCallbackApi {

    int PLUGIN_TYPE = 1;


    void init(Context context, GameUInitListener listener);

    void login(Context context, GameULoginListener listener);

    void queryAntiAddiction(Context context, GameURealNameListener listener);

    void realNameRegister();

    void logout(Context context, GameULogoutListener listener);

    void exit(Context context, GameUExitListener listener);

    void reportData(GameUGameData data);

    void postGiftCode(String code);

    void openWebView(String module, GameUGoPageListener listener);

    void reportScene(String scene);

    boolean isFeatureSupported(int feature);


    void performFeature(int feature,GameUGoPageListener listener);
}
