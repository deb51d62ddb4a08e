/*
 * Forwards account, reporting, anti-addiction, feature and activity-lifecycle calls to one user
 * plugin held by a lazily created singleton. The plugin comes from PluginFactory in initPlugin or
 * from setUserPlugin, and whichever call ran last wins. Each forwarding method first runs
 * checkUserPlugin. When no plugin is present, it logs an error and does nothing, so listeners
 * passed in get no callback and the boolean queries return false. initPlugin or setUserPlugin must
 * therefore run before init, login and the lifecycle calls for any of them to take effect.
 */
package com.game.usdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.game.usdk.PluginFactory;
import com.game.usdk.interfaces.IGameUserPluginApi;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameURealNameListener;
import com.game.usdk.model.GameUGameData;

/**
 * SDK用户接口策略管理
 *
 */
public class GameUProxyUser  implements IGameUserPluginApi {

    public static String TAG = GameUProxyUser.class.getSimpleName();

    private static GameUProxyUser instance;
    private IGameUserPluginApi userPlugin;

    private GameUProxyUser() {
    }

    /**
     * Synchronized lazy creation, so every caller shares the same plugin field.
     */
    public static synchronized GameUProxyUser getInstance() {
        if (instance == null)
            instance = new GameUProxyUser();
        return instance;
    }

    /**
     * Replaces the current plugin outright. Passing null sends every forwarded call back to the
     * log-and-return path.
     */
    public void setUserPlugin(IGameUserPluginApi userPlugin){
        this.userPlugin = userPlugin;
    }

    /**
     * Asks the loaded plugin's isSupportMethod; with no plugin loaded, the answer is false.
     */
    public boolean isSupport(String method) {
        return userPlugin == null? false : userPlugin.isSupportMethod(method);
    }

    public void initPlugin(){
        // 1: 用户插件类型
        userPlugin = (IGameUserPluginApi) PluginFactory.getInstance().initPlugin(IGameUserPluginApi.PLUGIN_TYPE);
        // Called here only for its log line when the factory returned null; the boolean result is
        // ignored.
        checkUserPlugin();
    }

    @Override
    public void init(Context context, GameUInitListener listener) {
        if(checkUserPlugin()){
            userPlugin.init(context, listener);
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    /**
     * Guard shared by every forwarding method. It logs on each call made while no plugin is
     * loaded, so a missing plugin shows up in the log once per attempted call, not once at
     * start-up.
     */
    private boolean checkUserPlugin(){
        if(userPlugin == null){
            Log.e(TAG, "initPlugin , Plugin is NULL,Don't support [User] Plugin,use DEFAULT");
            return false;
        }

        return true;
    }

    @Override
    public void login(Context context, GameULoginListener listener) {
        if(checkUserPlugin()){
            userPlugin.login(context, listener);
        }
    }

    @Override
    public void logout(Context context,GameULogoutListener listener) {
        if(checkUserPlugin()){
            userPlugin.logout(context, listener);
        }
    }

    @Override
    public void reportData(GameUGameData gameData) {
        if(checkUserPlugin()){
            userPlugin.reportData(gameData);
        }
    }

    @Override
    public void reportScene(String json) {
        if(checkUserPlugin()){
            userPlugin.reportScene(json);
        }
    }

    @Override
    public void exit(Context context, GameUExitListener listener) {
        if(checkUserPlugin()){
            userPlugin.exit(context,listener );
        }
    }

    @Override
    public void postGiftCode(String giftCode) {
        if(checkUserPlugin()){
            userPlugin.postGiftCode(giftCode);
        }
    }

    @Override
    public void queryAntiAddiction(Context context, GameURealNameListener listener) {
        if(checkUserPlugin()){
            userPlugin.queryAntiAddiction(context, listener);
        }
    }

    @Override
    public void realNameRegister() {
        if(checkUserPlugin()){
            userPlugin.realNameRegister();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On this activity-less overload, the plugin's two-argument onCreate receives a null
        // activity.
        if(checkUserPlugin()){
            userPlugin.onCreate(null, savedInstanceState);
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if(checkUserPlugin()){
            userPlugin.onCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        if(checkUserPlugin()){
            userPlugin.onStart();
        }
    }

    @Override
    public void onPause() {
        if(checkUserPlugin()){
            userPlugin.onPause();
        }
    }

    @Override
    public void onResume() {
        if(checkUserPlugin()){
            userPlugin.onResume();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if(checkUserPlugin()){
            userPlugin.onNewIntent(intent);
        }
    }

    @Override
    public void onStop() {
        if(checkUserPlugin()){
            userPlugin.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if(checkUserPlugin()){
            userPlugin.onDestroy();
        }
    }

    @Override
    public void onRestart() {
        if(checkUserPlugin()){
            userPlugin.onRestart();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request and result codes pass through unchanged, so the plugin sees the same
        // requestCode it used when starting the activity.
        if(checkUserPlugin()){
            userPlugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(checkUserPlugin()){
            userPlugin.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results reach the plugin only while it is loaded; results that arrive while
        // it is absent are dropped after the log line.
        if(checkUserPlugin()){
            userPlugin.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean isFeatureSupported(int feature) {
        // False is returned both when no plugin is loaded and when the plugin reports the feature
        // as unsupported, so callers cannot tell the two apart.
        if(checkUserPlugin()){
            return userPlugin.isFeatureSupported(feature);
        }

        return false;
    }

    @Override
    public void performFeature(int feature, GameUGoPageListener listener) {
        if(checkUserPlugin()){
            // With no plugin, the listener is never called, so a page request simply gets no
            // answer.
            userPlugin.performFeature(feature, listener);
        }
    }

    @Override
    public void openWebView(String url, GameUGoPageListener listener) {
        if(checkUserPlugin()){
            userPlugin.openWebView(url, listener);
        }
    }

};
