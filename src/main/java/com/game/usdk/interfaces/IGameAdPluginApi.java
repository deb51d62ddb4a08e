/*
 * Ad plugin contract, type 3: initAd prepares ads for an app id, loadAd shows one for an Activity,
 * and releaseAd frees them.
 */
package com.game.usdk.interfaces;

import android.app.Activity;
import android.content.Context;

import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoadAdListener;
import com.game.usdk.model.GameUADConfig;

public interface IGameAdPluginApi extends IPlugin {

    int PLUGIN_TYPE = 3;

    void initAd(Context context, String appId, GameUInitListener listener);

    void setPersonalizedAd(boolean personalizedAd);

    void loadAd(Activity activity, GameUADConfig adConfig, GameULoadAdListener listener);

    void releaseAd();

}
