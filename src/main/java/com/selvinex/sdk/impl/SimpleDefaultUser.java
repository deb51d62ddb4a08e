/*
 * Fallback user plugin whose IUser methods do nothing but write a debug log line through tip and
 * return a fixed result where one is needed. isSupportMethod accepts every name, so any support
 * check passes and calls land in these stubs. Boolean queries give false, checkSelfPermission
 * gives PERMISSION_DENIED, and getUriForFile gives null, so callers must handle these results. Two
 * static helpers collect a class's declared method names by reflection and concatenate two name
 * arrays.
 */
package com.selvinex.sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.selvinex.sdk.base.plugin.IUser;
import com.selvinex.sdk.utils.YqLog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 默认用户接口 实现. (玩家功能)
 */
public class SimpleDefaultUser implements IUser {
    /** 统一toast文本. */
    private static final String toastText = "The plug-in is not loaded. not implements ";

    @Override
    public boolean isSupportMethod(String funcName) {
        // Returns true for any name, including null, unlike the pay and resource defaults, which
        // return false.
        return true;
    }

    @Override
    public void initSDK(Activity activity) {
        tip("The current plugin does not require an initialization method");
    }

    @Override
    public void login() {
         tip("The plug-in is not loaded. not implements login");
     }

    @Override
    public void loginCustom(String params) {
        tip("The plug-in is not loaded. not implements loginCustom");
    }

    @Override
     public void switchLogin() {
        tip("The plug-in is not loaded. not implements login");
     }

    @Override
     public boolean showAccountCenter() {
         tip("The plug-in is not loaded. not implements showAccountCenter");
         return false;
     }

    @Override
     public void logout() {
         tip("The plug-in is not loaded. not implements logout");
     }

    @Override
     public void submitExtraData(String json) {
         tip("The plug-in is not loaded. not implements submitExtraData");
     }

    @Override
     public void exit() {
         tip("The plug-in is not loaded. not implements exit");
     }

    @Override
    public void exit(Activity activity) {
        tip("The plug-in is not loaded. not implements activity exit");
    }

    @Override
    public void realNameRegister() {
        tip("The plug-in is not loaded. not implements realNameRegister");
    }

    @Override
    public void queryAntiAddiction() {
        tip("The plug-in is not loaded. not implements queryAntiAddiction");
    }

    @Override
    public void queryProducts(int storeId, List<String> ProducIdList, String extJson) {
        tip("The plug-in is not loaded. not implements queryProducts");
    }

    /**
     * Writes a debug log line only; despite the field name toastText, nothing is shown on screen.
     */
    private void tip(String text) {
        YqLog.d(text);
     }

    @Override
    public void postGiftCode(String jsonData) {
        tip("The plug-in is not loaded. not implements postGiftCode");
    }

    @Override
    public void ShowUserCenter() {
        tip("The plug-in is not loaded. not implements ShowUserCenter");
    }

    @Override
    public void share(String config) {
        tip("The plug-in is not loaded. not implements share");
    }

    @Override
    public void faq() {
        tip("The plug-in is not loaded. not implements faq");
    }

    @Override
    public void faq(String json) {
        tip("The plug-in is not loaded. not implements faq");
    }
    
    @Override
    public void showBbs() {
        tip("The plug-in is not loaded. not implements showBbs");
    }

    @Override
    public void showGift() {
        tip("The plug-in is not loaded. not implements showGift");
    }

    @Override
    public void bindPhone() {
        tip("The plug-in is not loaded. not implements bindPhone");
    }

    @Override
    public void openLink(String type) {
        tip("The plug-in is not loaded. not implements openLink");
    }

    @Override
    public void setLanguage(String language) {
        tip("The plug-in is not loaded. not implements setLanguage");
    }

    @Override
    public void sqSDKPresentNaverSDKMainView() {
        tip("The plug-in is not loaded. not implements sqSDKPresentNaverSDKMainView");
    }

    @Override
    public void openAgreement(){
        tip("The plug-in is not loaded. not implements openAgreement");
    };
    @Override
    public void openRegister(){
        tip("The plug-in is not loaded. not implements openRegister");

    };
    @Override
    public boolean getPersonalizedAd(){
        return false;
    };

    /**
     * feature调用
     *
     * @param params
     */
    @Override
    public void performFeature(boolean cb, String... params) {
        // Arrays.toString prints "null" when params is a null array and "[]" when no arguments are
        // passed, so logging cannot fail on either case.
        tip("The plug-in is not loaded. not implements performFeature: " + Arrays.toString(params) + "  isResult: "
                + cb);
    }

    @Override
    public void performFeature(String... params) {
        tip("The plug-in is not loaded. not implements performFeature" + Arrays.toString(params));
    }

    @Override
    public int checkSelfPermission(Context context, String permission) {
        tip(toastText + " => checkSelfPermission");
        // Denies every permission for any context and name, so code that gates on the result
        // treats the permission as not granted.
        return PackageManager.PERMISSION_DENIED;
    }

    @Override
    public void startRequestPermission(Activity activity, String[] permissions, int requestCode) {
        // Only logs the request code and the permission list; no permission request is started, so
        // no permission result will follow from this call.
        tip("The plug-in is not loaded. not implements performFeature => " + requestCode + " => "
                + Arrays.toString(permissions));
    }

    @Override
    public Uri getUriForFile(Activity activity, String authority, File file) {
        tip(toastText + " => getUriForFile");
        // Returns null for every file, so callers must check the result before using the Uri.
        return null;
    }

    @Override
    public void channelInfo() {
        tip(toastText + " => channelInfo");
    };

    @Override
    public void setPersonalizedAd(boolean val) {
        tip(toastText + " => setPersonalizedAd " + val);
    };

    @Override
    public void openAppStore() { tip(toastText + " => openStore "); }

    @Override
    public void sqSDKGetButtonList() { tip(toastText + " => sqSDKGetButtonList "); }

    @Override
    public void getFeedbackState() {
        tip(toastText + " => getFeedbackState ");
    }

    @Override
    public void screenChanged(int orientation,int userOrientation) {
        tip(toastText + " => screenChanged "+orientation+" => "+userOrientation);
    }

    @Override
    public void bindLogin(String loginType) {
        tip(toastText + " => bindLogin "+loginType);
    };

    @Override
    public void startLoginView() {
        tip(toastText + " => startLoginView ");
    };

    /**
     * Always reports false after logging.
     */
    @Override
    public boolean hashLogin() {
        tip(toastText + " => hashLogin ");
        return false;
    }

    public static String[] getDeclaredMethodNames(Class<?> clazz) {
        // getDeclaredMethods returns only methods declared on clazz itself, not inherited ones, in
        // no particular order; overloads appear once per overload, so for this class the name faq
        // would show up twice.
        Method[] methods = clazz.getDeclaredMethods();
        String[] methodNames = new String[methods.length];
        for (int i = 0; i < methods.length; i++) {
            methodNames[i] = methods[i].getName();
        }
        return methodNames;
    }

    /**
     * Concatenates the two arrays, array1 first, keeping duplicates: ["a","b"] with ["b"] gives
     * ["a","b","b"]. A null argument is logged as "null" and then makes Arrays.asList throw
     * NullPointerException.
     */
    public static String[] mergeArraysUsingList(String[] array1, String[] array2) {

        YqLog.d(Arrays.toString(array1));
        YqLog.d(Arrays.toString(array2));

        List<String> list = new ArrayList<>(Arrays.asList(array1));
        list.addAll(Arrays.asList(array2));
        // Passing a zero-length array lets toArray allocate a String[] of exactly the combined
        // size.
        return list.toArray(new String[0]);
    }

}
