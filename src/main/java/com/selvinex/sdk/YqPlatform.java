/*
 * Public facade that implements the pay, user and ad video interfaces and routes each call to the
 * plugins held by the DrataVan singleton. Most calls first ask the target plugin's isSupportMethod
 * with the method's name and, if it is supported, run the call on the main thread. Unsupported
 * calls are dropped silently, while value-returning calls run synchronously and fall back to false
 * or null. Ad calls also require the user plugin to implement the ad video listener. init should
 * run first so that the activity is set and the plugins are loaded.
 */
package com.selvinex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;

import com.selvinex.sdk.base.ISDKCallback;
import com.selvinex.sdk.base.YqCode;
import com.selvinex.sdk.base.plugin.IAdVideoListener;
import com.selvinex.sdk.base.plugin.IPay;
import com.selvinex.sdk.base.plugin.IUser;
import com.selvinex.sdk.impl.MyResultListener;
import com.selvinex.sdk.utils.YqLog;

import java.io.File;
import java.util.List;

public class YqPlatform implements IPay, IUser, IAdVideoListener {

    /**
     * Created lazily and never cleared. destroy resets only DrataVan, so this facade keeps working
     * and reaches a fresh DrataVan afterwards.
     */
    private static YqPlatform instance;

    private YqPlatform() {
    }

    public static YqPlatform getInstance() {
        if (instance == null) instance = new YqPlatform();
        return instance;
    }

    /**
     * A null listener is only logged, and the method returns without delivering any result
     * callback.
     */
    public void init(Activity activity, ISDKCallback listener) {
        if (listener == null) {
            YqLog.d("IDrataVanListener must be not null.");
            return;
        }
        try {
            listener().setInitResultCallback(listener);
            // doInit sets the activity and loads the plugins before userPlugin() is used, so
            // initSDK reaches the factory plugin rather than one loaded lazily without an
            // activity.
            sdk().doInit(activity);
            // Runs on the caller's thread, unlike initSDK below, which posts the same call to the
            // main thread.
            userPlugin().initSDK(activity);
        } catch (Exception e) {
            // Any Exception from the three steps is reported as CODE_INIT_FAIL with the exception
            // message, which may be null. Exceptions the plugin swallows itself produce no report.
            listener.onResult(YqCode.CODE_INIT_FAIL, e.getMessage());
        }
    }

    public boolean checkIsSupportSDK() {
        return sdk().isSupportSDK();
    }

    public void destroy() {
        DrataVan.getInstance().destroy();
    }

    public DrataVan sdk() {
        return DrataVan.getInstance();
    }

    public MyResultListener listener() {
        return sdk().getMyResultListener();
    }

    public IUser userPlugin() {
        return sdk().getUserPlugin();
    }

    /**
     * Returns the user plugin itself when it implements the ad video listener, as SDK37User does,
     * and null otherwise; there is no separate ad plugin.
     */
    public IAdVideoListener adPlugin() {
        IUser userPlugin = sdk().getUserPlugin();
        if (userPlugin instanceof IAdVideoListener) {
            return (IAdVideoListener) userPlugin;
        }
        return null;
    }

    /**
     * Both conditions must hold. With SDK37User as the user plugin, adPlugin() is non-null, so the
     * answer depends only on whether the name is in its supported list.
     */
    public boolean checkAdMethod(String method) {
        return adPlugin() != null && userPlugin().isSupportMethod(method);
    }

    public IPay payPlugin() {
        return sdk().getPayPlugin();
    }

    public void runOnMainThread(Runnable runnable) {
        DrataVan.getInstance().runOnMainThread(runnable);
    }

    @Override
    public void initSDK(Activity activity) {
        // Performs the same SDK initialization as init, but posted to the main thread and without
        // the null-listener guard or failure reporting.
        runOnMainThread(() -> userPlugin().initSDK(activity));
    }


    @Override
    public void login() {
        // Pattern used by most calls below: the support check runs now on the caller's thread, and
        // the lambda calls userPlugin() again when it runs, so it uses whatever plugin DrataVan
        // holds at that moment.
        if (userPlugin().isSupportMethod("login")) {
            runOnMainThread(() -> userPlugin().login());
        }
    }

    @Override
    public void loginCustom(String data) {
        if (userPlugin().isSupportMethod("loginCustom")) {
            runOnMainThread(() -> userPlugin().loginCustom(data));
        }
    }

    @Override
    public void switchLogin() {
        if (userPlugin().isSupportMethod("switchLogin")) {
            runOnMainThread(() -> userPlugin().switchLogin());
        }
    }

    @Override
    public void logout() {
        if (userPlugin().isSupportMethod("logout")) {
            runOnMainThread(() -> userPlugin().logout());
        }
    }

    @Override
    public boolean showAccountCenter() {
        if (userPlugin().isSupportMethod("showAccountCenter")) {
            // Runs synchronously because a result is returned; an unsupported call returns false.
            return userPlugin().showAccountCenter();
        }
        return false;
    }

    @Override
    public void submitExtraData(String data) {
        if (userPlugin().isSupportMethod("submitExtraData")) {
            runOnMainThread(() -> userPlugin().submitExtraData(data));
        }
    }

    @Override
    public void exit() {
        if (userPlugin().isSupportMethod("exit")) {
            runOnMainThread(() -> userPlugin().exit());
        }
    }

    @Override
    public void exit(Activity activity) {
        // Checked under the same name as exit(), so a plugin cannot enable one overload without
        // the other.
        if (userPlugin().isSupportMethod("exit")) {
            runOnMainThread(() -> userPlugin().exit(activity));
        }
    }

    @Override
    public void postGiftCode(String data) {
        if (userPlugin().isSupportMethod("postGiftCode")) {
            runOnMainThread(() -> userPlugin().postGiftCode(data));
        }
    }

    @Override
    public void queryAntiAddiction() {
        if (userPlugin().isSupportMethod("queryAntiAddiction")) {
            runOnMainThread(() -> userPlugin().queryAntiAddiction());
        }
    }

    @Override
    public void realNameRegister() {
        if (userPlugin().isSupportMethod("realNameRegister")) {
            runOnMainThread(() -> userPlugin().realNameRegister());
        }
    }

    @Override
    public void openAgreement() {
        if (userPlugin().isSupportMethod("openAgreement")) {
            runOnMainThread(() -> userPlugin().openAgreement());
        }
    }

    @Override
    public void openRegister() {
        if (userPlugin().isSupportMethod("openRegister")) {
            runOnMainThread(() -> userPlugin().openRegister());
        }
    }

    @Override
    public void pay(String info) {
        // Gated by the pay plugin's own check. SDK37Pay answers true for every name, so with that
        // plugin every pay call is forwarded.
        if (payPlugin().isSupportMethod("pay")) {
            runOnMainThread(() -> payPlugin().pay(info));
        }
    }

    @Override
    public void queryProducts(int productKind, List<String> productNames, String extraInfo) {
        // Gated and served by the user plugin, not the pay plugin.
        if (userPlugin().isSupportMethod("queryProducts")) {
            runOnMainThread(() -> userPlugin().queryProducts(productKind, productNames, extraInfo));
        }
    }

    @Override
    public void ShowUserCenter() {
        if (userPlugin().isSupportMethod("ShowUserCenter")) {
            runOnMainThread(() -> userPlugin().ShowUserCenter());
        }
    }

    @Override
    public void share(String data) {
        if (userPlugin().isSupportMethod("share")) {
            runOnMainThread(() -> userPlugin().share(data));
        }
    }

    @Override
    public void faq() {
        if (userPlugin().isSupportMethod("faq")) {
            runOnMainThread(() -> userPlugin().faq());
        }
    }

    @Override
    public void faq(String data) {
        // Shares the faq name with the no-argument overload.
        if (userPlugin().isSupportMethod("faq")) {
            runOnMainThread(() -> userPlugin().faq(data));
        }
    }

    @Override
    public void showBbs() {
        if (userPlugin().isSupportMethod("showBbs")) {
            runOnMainThread(() -> userPlugin().showBbs());
        }
    }

    @Override
    public void showGift() {
        if (userPlugin().isSupportMethod("showGift")) {
            runOnMainThread(() -> userPlugin().showGift());
        }
    }

    @Override
    public void performFeature(boolean status, String... args) {
        if (userPlugin().isSupportMethod("performFeature")) {
            runOnMainThread(() -> userPlugin().performFeature(status, args));
        }
    }

    @Override
    public void performFeature(String... args) {
        // Both performFeature overloads are checked under the same name.
        if (userPlugin().isSupportMethod("performFeature")) {
            runOnMainThread(() -> userPlugin().performFeature(args));
        }
    }

    @Override
    public void bindPhone() {
        if (userPlugin().isSupportMethod("bindPhone")) {
            runOnMainThread(() -> userPlugin().bindPhone());
        }
    }

    @Override
    public void openLink(String data) {
        if (userPlugin().isSupportMethod("openLink")) {
            runOnMainThread(() -> userPlugin().openLink(data));
        }
    }

    @Override
    public void setLanguage(String data) {
        if (userPlugin().isSupportMethod("setLanguage")) {
            runOnMainThread(() -> userPlugin().setLanguage(data));
        }
    }

    @Override
    public void sqSDKPresentNaverSDKMainView() {
        if (userPlugin().isSupportMethod("sqSDKPresentNaverSDKMainView")) {
            runOnMainThread(() -> userPlugin().sqSDKPresentNaverSDKMainView());
        }
    }

    public int checkSelfPermission(Context context, String permission) {
        // No support check and no thread switch; the user plugin answers directly on the caller's
        // thread.
        return userPlugin().checkSelfPermission(context, permission);
    }

    @Override
    public void startRequestPermission(Activity activity, String[] permissions, int requestCode) {
        // Runs on the caller's thread without a support check.
        if (userPlugin() != null) {
            userPlugin().startRequestPermission(activity, permissions, requestCode);
        }
    }

    @Override
    public Uri getUriForFile(Activity activity, String authority, File file) {
        // Goes through DrataVan.getUri, which returns null until the user plugin has been loaded,
        // for example before init.
        return DrataVan.getInstance().getUri(activity, authority, file);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // For this facade, support means ad support. The answer is false whenever the user plugin
        // does not implement the ad video listener, even for names that plugin supports.
        return checkAdMethod(methodName);
    }

    public Resources getResources(Resources base) {
        // The lifecycle plugin is loaded on first use with DrataVan's current activity, and
        // SimpleDefaultResLifecycle is kept if the factory returns null. That same plugin then
        // serves the class loader, asset and context calls.
        return DrataVan.getInstance().getResLifecyclePlugin().getResources(base);
    }

    public ClassLoader getClassLoader(ClassLoader base) {
        return DrataVan.getInstance().getResLifecyclePlugin().getClassLoader(base);
    }

    public AssetManager getAssets(AssetManager base) {
        return DrataVan.getInstance().getResLifecyclePlugin().getAssets(base);
    }

    public Context attachBaseContext(Context base) {
        // Returns whatever context the lifecycle plugin produces from base.
        return DrataVan.getInstance().getResLifecyclePlugin().attachBaseContext(base);
    }

    @Override
    public void validateIntegration() {
        if (checkAdMethod("validateIntegration")) {
            // Ad calls use checkAdMethod for the gate and call adPlugin() again inside the lambda
            // when it runs on the main thread.
            runOnMainThread(() -> adPlugin().validateIntegration());
        }
    }

    @Override
    public void showAd() {
        if (checkAdMethod("showAd")) {
            runOnMainThread(() -> adPlugin().showAd());
        }
    }

    @Override
    public void setAdUserId(String userId) {
        if (checkAdMethod("setAdUserId")) {
            runOnMainThread(() -> adPlugin().setAdUserId(userId));
        }
    }
    @Override
    public void setDynamicUserId(String userId) {
        if (checkAdMethod("setDynamicUserId")) {
            runOnMainThread(() -> adPlugin().setDynamicUserId(userId));
        }
    }
    @Override
    public boolean isVideoAvailable() {
        if (checkAdMethod("isVideoAvailable")) {
            // Synchronous; returns false when the ad method is not supported.
            return adPlugin().isVideoAvailable();
        }
        return false;
    }

    @Override
    public void initAd() {
        if (checkAdMethod("initAd")) {
            runOnMainThread(() -> adPlugin().initAd());
        }
    }

    @Override
    public void loadVideo() {
        if (checkAdMethod("loadVideo")) {
            runOnMainThread(() -> adPlugin().loadVideo());
        }
    }

    @Override
    public void initV2Ad(String args) {
        if (checkAdMethod("initV2Ad")) {
            runOnMainThread(() -> adPlugin().initV2Ad(args));
        }
    }

    @Override
    public void showV2Ad(String args) {
        if (checkAdMethod("showV2Ad")) {
            runOnMainThread(() -> adPlugin().showV2Ad(args));
        }
    }

    @Override
    public String getAdPlatform() {
        if (checkAdMethod("getAdPlatform")) {
            // Returns null when unsupported, so callers must handle a null platform name.
            return adPlugin().getAdPlatform();
        }
        return null;
    }

    @Override
    public void channelInfo() {
        if (userPlugin().isSupportMethod("channelInfo")) {
            runOnMainThread(() -> userPlugin().channelInfo());
        }
    }

    @Override
    public void setPersonalizedAd(boolean isOpen) {
        // Gated only by the user plugin's check, not by checkAdMethod, so this works even when the
        // user plugin is not an ad video listener.
        if (userPlugin().isSupportMethod("setPersonalizedAd")) {
            runOnMainThread(() -> userPlugin().setPersonalizedAd(isOpen));
        }
    }

    @Override
    public boolean getPersonalizedAd() {
        if (userPlugin().isSupportMethod("getPersonalizedAd")) {
            // Synchronous. It returns false when unsupported, which callers cannot tell apart from
            // personalized ads being off.
            return userPlugin().getPersonalizedAd();
        }
        return false;
    }

    @Override
    public void openAppStore() {
        if (userPlugin().isSupportMethod("openAppStore")) {
            runOnMainThread(() -> userPlugin().openAppStore());
        }
    }

    @Override
    public void sqSDKGetButtonList() {
        if (userPlugin().isSupportMethod("sqSDKGetButtonList")) {
            runOnMainThread(() -> userPlugin().sqSDKGetButtonList());
        }
    }

    @Override
    public void getFeedbackState() {
        if (userPlugin().isSupportMethod("getFeedbackState")) {
            runOnMainThread(() -> userPlugin().getFeedbackState());
        }
    }

    @Override
    public void screenChanged(int width, int height) {
        if (userPlugin().isSupportMethod("screenChanged")) {
            // Width and height are captured now and delivered later on the main thread.
            runOnMainThread(() -> userPlugin().screenChanged(width, height));
        }
    }

    @Override
    public void bindLogin(String type) {
        if (userPlugin().isSupportMethod("bindLogin")) {
            runOnMainThread(() -> userPlugin().bindLogin(type));
        }
    }

    @Override
    public void startLoginView() {
        if (userPlugin().isSupportMethod("startLoginView")) {
            runOnMainThread(() -> userPlugin().startLoginView());
        }
    }

    @Override
    public boolean hashLogin(){
        if (userPlugin().isSupportMethod("hashLogin")) {
            // Synchronous; returns false when unsupported.
            return userPlugin().hashLogin();
        }
        return false;
    }
}
