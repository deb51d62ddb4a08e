package com.game.usdk;

import android.app.Activity;

import com.game.usdk.interfaces.IGameAdPluginApi;
import com.game.usdk.xutils.tools.log.LoggerU;

/**
 * 广告插件代理，实际广告插件由 config_plugins.xml 中类型3配置
 */
public class GameUSDKAdPlugin {

    private IGameAdPluginApi adPlugin;
    private boolean supportAd = true;
    private boolean personalizedAd = true;

    public GameUSDKAdPlugin() {
    }

    private IGameAdPluginApi getPlugin() {
        if (!supportAd) {
            return null;
        }
        if (adPlugin == null) {
            Object plugin = PluginFactory.getInstance().initPlugin(IGameAdPluginApi.PLUGIN_TYPE);
            if (plugin instanceof IGameAdPluginApi) {
                adPlugin = (IGameAdPluginApi) plugin;
            }
        }
        return adPlugin;
    }

    public void setSupportAd(boolean supportAd) {
        LoggerU.i("[GameUSDKAdPlugin] setSupportAd: " + supportAd);
        this.supportAd = supportAd;
    }

    public void setPersonalizedAd(boolean personalizedAd) {
        LoggerU.i("[GameUSDKAdPlugin] setPersonalizedAd: " + personalizedAd);
        this.personalizedAd = personalizedAd;
        IGameAdPluginApi plugin = getPlugin();
        if (plugin != null) {
            plugin.setPersonalizedAd(personalizedAd);
        }
    }

    public String getAdPlatform(Activity activity) {
        IGameAdPluginApi plugin = getPlugin();
        if (plugin == null) {
            return "";
        }
        return plugin.getClass().getSimpleName();
    }
}
