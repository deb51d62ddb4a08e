/*
 * Declares the user plugin, plugin type 1, covering SDK init, login and logout, account center and
 * community screens, sharing, store and agreement links, permissions, feature and product queries,
 * and anti-addiction checks. Most methods here return void; only hashLogin, getPersonalizedAd,
 * showAccountCenter, getUriForFile and checkSelfPermission return a value.
 */
package com.selvinex.sdk.base.plugin;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.selvinex.sdk.base.Constants;

import java.io.File;
import java.util.List;

/***
 * 游戏用户接口类
 */
public interface IUser extends IPlugin{


    int PLUGIN_TYPE = Constants.PLUGIN_TYPE_USER;

    /**
     * sdk 初始化
     * @param activity
     */
    void initSDK(Activity activity);

    /**
     * 登录
     */
    void login();

    /**
     * 自定义参数登录
     */
    void loginCustom(String params);

    /**
     * 是否已经登录
     * @return 返回结果
     */
    boolean hashLogin();

    /**
     * 注销
     */
    void logout();

    /**
     * 提交自定义的数据
     * @param extralData
     */
    void submitExtraData(String extralData);

    /**
     * 显示用户中心
     */
    void ShowUserCenter();


    /**
     * This getter/setter pair has the same signatures as the pair in ICnExtensionFeature.
     */
    boolean getPersonalizedAd();

    void setPersonalizedAd(boolean personalizedAd);

    void setLanguage(String language);

    void exit();

    void screenChanged(int width, int height);


    void startLoginView();
    void openRegister();
    void bindPhone();
    void realNameRegister();
    void bindLogin(String param);
    void showBbs();
    void showGift();
    void postGiftCode(String param);
    /**
     * faq has a no-argument form and one taking a parameter string; exit likewise has a
     * no-argument form and one taking an Activity.
     */
    void faq();
    void faq(String param);
    void openLink(String param);
    void channelInfo();
    void share(String param);
    void openAppStore();
    void openAgreement();
    void getFeedbackState();
    void exit(Activity activity);
    void switchLogin();
    void sqSDKGetButtonList();

    void sqSDKPresentNaverSDKMainView();

    boolean showAccountCenter();

    /**
     * These three methods match IPermissionListener's methods signature for signature.
     */
    Uri getUriForFile(Activity activity, String authority, File file);

    int checkSelfPermission(Context context, String permission);

    void startRequestPermission(Activity activity, String[] permissions, int requestCode);

    /**
     * Both overloads take varargs feature names, and the second puts an isStatic flag first, so a
     * call with only strings, or with no arguments, resolves to this one.
     */
    void performFeature(String... features);

    void performFeature(boolean isStatic,String... features);

    /**
     * Takes a product type, a list of SKU ids and a free-form parameter string.
     */
    void queryProducts(int type,List<String> skuIdList, String param);


    void queryAntiAddiction();
}
