/*
 * Acts as a user plugin backed by SDK37Tools. Almost every login, account, sharing, permission and
 * ad call is passed unchanged to the SDK37Tools singleton, while performFeature and screenChanged
 * go to its static methods and getUriForFile goes to the library FileProvider. It also implements
 * the ad video listener, so the platform facade can use it as its ad plugin. The names it reports
 * as supported are computed once per instance from getDeclaredMethodNames(SDK37User.class) plus
 * the pays entry. The facade checks that set before dispatching each call.
 */
package com.selvinex.dq;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.galrotor.base.fileprovider.FileProvider;
import com.selvinex.sdk.base.plugin.IAdVideoListener;
import com.selvinex.sdk.impl.SimpleDefaultUser;
import com.selvinex.sdk.utils.Arrays;
import com.selvinex.sdk.utils.YqLog;

import java.io.File;

public class SDK37User extends SimpleDefaultUser implements IAdVideoListener {
    /**
     * Extra names that isSupportMethod accepts beyond those taken from the class. This field must
     * stay declared above supportedMethods: instance fields initialize in source order, so moving
     * it below would pass null into the merge.
     */
    private final String[] pays = {"pay"};
    /**
     * Computed once during construction and never changed afterwards. It is the only source
     * isSupportMethod consults, so a name missing here makes the platform facade drop the matching
     * call.
     */
    private final String[] supportedMethods = mergeArraysUsingList(getDeclaredMethodNames(SDK37User.class), pays);

    /**
     * The activity argument is not stored; all later work goes through the SDK37Tools singleton.
     */
    public SDK37User(Activity activity) {
        YqLog.d("user plugin create...");
    }

    public void initSDK(Activity activity) {
        // Exceptions from SDK initialization are printed and swallowed here. The facade's init,
        // which wraps this call to report CODE_INIT_FAIL, therefore never receives them from this
        // plugin.
        try {
            SDK37Tools.getInstance().initSDK(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Looks the name up in the precomputed array. For example, pay is accepted through the
        // pays entry, even though this class declares no pay method.
        return Arrays.contain(supportedMethods, methodName);
    }

    public int checkSelfPermission(Context context, String permission) {
        return SDK37Tools.getInstance().checkSelfPermission(context, permission);
    }

    @Override
    public void startRequestPermission(Activity activity, String[] permissions, int requestCode) {
        SDK37Tools.getInstance().startRequestPermission(activity, permissions, requestCode);
    }

    @Override
    public Uri getUriForFile(Activity activity, String authority, File file) {
        // Unlike the other calls, this goes straight to the library FileProvider to resolve a
        // content Uri for the file under the given authority, bypassing SDK37Tools.
        return FileProvider.getUriForFile(activity, authority, file);
    }

    @Override
    public void login() {
        SDK37Tools.getInstance().login();
    }

    @Override
    public void loginCustom(String data) {
        SDK37Tools.getInstance().loginCustom(data);
    }

    @Override
    public void switchLogin() {
        SDK37Tools.getInstance().switchLogin();
    }

    @Override
    public void logout() {
        SDK37Tools.getInstance().logout();
    }

    @Override
    public void queryAntiAddiction() {
        SDK37Tools.getInstance().queryAntiAddiction();
    }

    @Override
    public void exit() {
        SDK37Tools.getInstance().exit();
    }

    @Override
    public void exit(Activity activity) {
        SDK37Tools.getInstance().exit(activity);
    }
    @Override
    public void openAgreement() {
        SDK37Tools.getInstance().openAgreement();
    }

    @Override
    public void showBbs() {
        SDK37Tools.getInstance().showBbs();
    }

    @Override
    public void showGift() {
        SDK37Tools.getInstance().showGift();
    }

    @Override
    public void ShowUserCenter() {
        SDK37Tools.getInstance().ShowUserCenter();
    }

    @Override
    public void bindPhone() {
        SDK37Tools.getInstance().bindPhone();
    }

    @Override
    public void openLink(String data) {
        SDK37Tools.getInstance().openLink(data);
    }

    @Override
    public void share(String data) {
        SDK37Tools.getInstance().share(data);
    }

    @Override
    public void submitExtraData(String data) {
        // Catches Throwable, not just Exception, so even Errors raised while submitting data are
        // printed rather than thrown into the main-thread runnable that invoked this.
        try {
            SDK37Tools.getInstance().submitExtraData(data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openRegister() {
        SDK37Tools.getInstance().openRegister();
    }

    //    公共方法接口
    public void performFeature(boolean status, String... args) {
        // Sentinel meaning no usable type. It doubles as the skip value, so an explicit argument
        // of -1 is ignored just like a missing one.
        int type = -1;
        // Only the first argument is read; a null or empty array leaves type at -1.
        if (args != null && args.length > 0) {
            try {
                // Non-numeric text throws NumberFormatException, which is printed and leaves type
                // at -1. For example, args {"3", "x"} calls SDK37Tools.performFeature(3), while
                // {"abc"} calls nothing.
                type = Integer.parseInt(args[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 解析并使用type参数
        if (type != -1) {
            // Called statically on SDK37Tools, not through getInstance like most calls in this
            // class.
            SDK37Tools.performFeature(type);
        }
    }

    @Override
    public void screenChanged(int width, int height) {
        YqLog.i("user----screenChanged");
        // Forwards the new width and height to a static SDK37Tools method rather than to the
        // singleton instance.
        SDK37Tools.screenChanged(width, height);
    }

    @Override
    public void validateIntegration() {
        SDK37Tools.getInstance().validateIntegration();
    }

    @Override
    public void showAd() {
        SDK37Tools.getInstance().showAd();
    }

    @Override
    public void setAdUserId(String userId) {
        SDK37Tools.getInstance().setAdUserId(userId);
    }

    @Override
    public void setDynamicUserId(String userId) {
        SDK37Tools.getInstance().setDynamicUserId(userId);
    }

    @Override
    public boolean isVideoAvailable() {
        return SDK37Tools.getInstance().isVideoAvailable();
    }

    @Override
    public void initAd() {
        SDK37Tools.getInstance().initAd();
    }

    @Override
    public void loadVideo() {
        SDK37Tools.getInstance().loadVideo();
    }

    @Override
    public void initV2Ad(String args) {
        SDK37Tools.getInstance().initV2Ad(args);
    }

    @Override
    public void showV2Ad(String args) {
        SDK37Tools.getInstance().showV2Ad(args);
    }

    @Override
    public String getAdPlatform() {
        return SDK37Tools.getInstance().getAdPlatform();
    }

    @Override
    public void setPersonalizedAd(boolean isOpen) {
        SDK37Tools.getInstance().setPersonalizedAd(isOpen);
    }

    @Override
    public boolean getPersonalizedAd() {
        return SDK37Tools.getInstance().getPersonalizedAd();
    }

    @Override
    public void faq() {
        SDK37Tools.getInstance().faq();
    }
}
