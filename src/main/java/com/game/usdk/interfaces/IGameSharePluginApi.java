/*
 * Share plugin contract, type 4: share takes an Activity and ShareOptions and reports the result
 * to an IShareCallback.
 */
package com.game.usdk.interfaces;

import android.app.Activity;

import com.game.usdk.plugin.share.IShareCallback;
import com.game.usdk.plugin.share.config.ShareOptions;

public interface IGameSharePluginApi extends IPlugin {

    int PLUGIN_TYPE = 4;

    void share(Activity activity, ShareOptions shareOptions, IShareCallback shareCallback);

}
