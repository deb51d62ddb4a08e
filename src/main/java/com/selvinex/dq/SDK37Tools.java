/*
 * Connects a host game layer to GameUSDK. Host calls pass JSON strings or no arguments; the code
 * turns them into GameUSDK model objects and calls the SDK. Results arrive later through the
 * listener fields, which push result codes, messages and JSON into ReturnData. initSDK must run
 * first: it stores the Activity that later calls use, loads optional plugin modules by class name,
 * registers the listeners, starts SDK init and installs lifecycle forwarding. When a plugin module
 * is absent its field stays null; its wrappers then do nothing or return a default, except
 * checkSelfPermission, which throws.
 */
package com.selvinex.dq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.game.usdk.GameUSDK;
import com.game.usdk.interfaces.IData;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameURealNameListener;
import com.game.usdk.listener.GameUSwitchAccountListener;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUser;
import com.game.usdk.plugin.share.IShareCallback;
import com.game.usdk.plugin.share.config.ImageShareConfig;
import com.game.usdk.plugin.share.config.ShareOptions;
import com.game.usdk.plugin.share.config.TextShareConfig;
import com.game.usdk.plugin.share.config.UrlShareConfig;
import com.game.usdk.plugin.share.scene.IShareScene;
import com.game.usdk.plugin.share.type.IShareType;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.ToastUtil;
import com.selvinex.sdk.DrataVan;
import com.selvinex.sdk.base.Constants;
import com.selvinex.sdk.base.YqCode;
import com.selvinex.sdk.base.plugin.IAdVideoListener;
import com.selvinex.sdk.base.plugin.ICnExtensionFeature;
import com.selvinex.sdk.base.plugin.IPermissionListener;
import com.selvinex.sdk.base.plugin.ITP2SdkListener;
import com.selvinex.sdk.impl.ActivityCallbackAdapter;
import com.selvinex.sdk.model.PayExtraData;
import com.selvinex.sdk.model.ReturnData;
import com.selvinex.sdk.model.ShareExtraData;
import com.selvinex.sdk.model.UserExtraData;
import com.selvinex.sdk.utils.JsonMapConvert;
import com.selvinex.sdk.utils.SDKTools;
import com.selvinex.sdk.utils.YqLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A lazily created singleton. Its Activity and plugin fields are shared by the instance methods
 * and by the static performFeature, which reaches them through getInstance.
 */
public class SDK37Tools{

    /**
     * The fully qualified class name, used as the log tag by most YqLog calls in this class.
     */
    private final static String TAG = SDK37Tools.class.getName();
    /**
     * Created on the first getInstance call and reused for every later call, so each caller sees
     * the same activity and plugin fields.
     */
    private static SDK37Tools instance;
    /**
     * Assigned only in initSDK. Every SDK call that takes an Activity reads this field, so calls
     * made before initSDK pass null.
     */
    private Activity activity;



    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static SDK37Tools getInstance(){
        if(instance == null){
            instance = new SDK37Tools();
        }
        return instance;
    }

    /**
     * Order matters here. The activity is stored first because initClass and SDKInit both use it.
     * Plugins are loaded before SDKInit because initTP2Sdk, at the end of SDKInit, needs the
     * anti-cheat plugin field already set. Any Throwable from SDKInit is printed and swallowed, so
     * the caller never sees it. Init results reported by the SDK itself arrive through
     * mGameUInitListener.
     */
    public void initSDK(Activity activity) {
        this.activity=activity;
        initClass(activity);
        try {
            SDKInit();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Turns SDK debug logging off with a WARN level, registers the switch-account listener, and
     * starts SDK init, whose outcome goes to mGameUInitListener. It then installs
     * MyActivityCallback so later lifecycle events reach the SDK, and calls the SDK's onCreate
     * directly. That direct call is needed because MyActivityCallback leaves onCreate empty.
     */
    private void SDKInit() {
        // 可以在这里设置是否开启log功能。如果是上线的话，可以设置为false，如果是测试或者研发阶段，可以设置为true
        LoggerU.setDebug(false);// 是否打印日志
        LoggerU.setDebugLevel(Log.WARN);
        // 设置切换账号回调，当用户调用sdk中的切换账号时，回执行这个callback，游戏开发商需要把账号退出操作放到这个callback中
        GameUSDK.getInstance().setSwitchAccountListener(mGameUSwitchAccountListener);
        GameUSDK.getInstance().init(activity, mGameUInitListener);
        // The callback keeps its own reference to the activity, which its startActivity overrides
        // pass to GameUSDK.beforeStartActivity.
        DrataVan.getInstance().getActivityCallbackMgr().setActivityCallback(new MyActivityCallback(activity));
        //调用sdk生命周期----------------开始-------------------
        GameUSDK.getInstance().onCreate(activity, activity.getIntent().getExtras());
        //调用sdk生命周期----------------结束-------------------
        initTP2Sdk();
    }



    /**---------------------------------------
     * 静默登录
     *---------------------------------------*/
    public void loginCustom(String param){
        // The param argument is ignored; this is an ordinary interactive login.
        login();
    }

    /**---------------------------------------
     * 登录
     *---------------------------------------*/
    public void login() {
        // The outcome arrives in mGameULoginListener. Success sends CODE_LOGIN_SUCCESS with SDK
        // ids plus the user's token and ids as JSON; failure sends CODE_LOGIN_FAIL with the SDK
        // message.
        GameUSDK.getInstance().login(activity, mGameULoginListener);
    }

    /**---------------------------------------
     * 切换登录
     * @info 通过登出实现
     *---------------------------------------*/
    public void switchLogin(){
        // Nothing here logs in again; a new login has to be started separately after the logout
        // result arrives.
        logout();
    }

    /**---------------------------------------
     * 退出登录
     *---------------------------------------*/
    public void logout() {
        // On success mGameULogoutListener reports CODE_LOGOUT_SUCCESS. On failure it only logs, so
        // ReturnData receives nothing.
        GameUSDK.getInstance().logout(activity, mGameULogoutListener);
    }


    /**---------------------------------------
     * 查询当前用户的防沉迷信息
     * @info 查询异常时按照已实名已成年处理
     *---------------------------------------*/
    public void queryAntiAddiction(){
        YqLog.i(TAG,"调用了realNameRegister");
        try {
            // The answer comes back in mGameURealNameListener, which maps the SDK code to a status
            // of 0, 1 or 2 under CODE_ADDICTION_ANTI_RESULT.
            GameUSDK.getInstance().queryAntiAddiction(activity, mGameURealNameListener);
        } catch (Exception e) {
            // Status 2 is the value the listener sends for a verified adult. An exception from the
            // call itself therefore gives the same result as an adult player.
            ReturnData.setMessageResult(YqCode.CODE_ADDICTION_ANTI_RESULT,2,e.getMessage());
            YqLog.i(TAG,"查询失败：\n" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**---------------------------------------
     * 退出游戏
     * @info 退出游戏，可以弹出退出界面
     *---------------------------------------*/
    public void exit(){
        // Only exitSuccess is handled in mGameUExitListener. It finishes the stored activity and
        // ends the process.
        GameUSDK.getInstance().exit(activity, mGameUExitListener);
    }

    /**---------------------------------------
     * 退出游戏
     * @info 退出游戏，可以弹出退出界面
     *---------------------------------------*/
    public void exit(Activity act){
        // The act argument goes only to the SDK. On success, mGameUExitListener still finishes the
        // stored activity field, not act.
        GameUSDK.getInstance().exit(act, mGameUExitListener);
    }


    /**---------------------------------------
     * 执行扩展界面
     * @info 用来打开37自己的扩展界面
     *---------------------------------------*/

    public static void performFeature(int feature){
        // The feature is opened only when the SDK reports it as supported; otherwise a toast names
        // the feature number. Exceptions are printed and swallowed, and no result is sent to
        // ReturnData on any path.
        YqLog.i("zh37SDK", "开始打开扩展界面-" + feature);
        try {
            if (GameUSDK.getInstance().isFeatureSupported(feature))
            {
                GameUSDK.getInstance().performFeature(feature);
            } else {
                // The toast uses the singleton's activity, which is null until initSDK has run.
                ToastUtil.toast(getInstance().activity,"not support perform feature type: " + feature);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**---------------------------------------
     * 打开注册界面
     *---------------------------------------*/
    public void openRegister(){
        YqLog.i(TAG,"开始打开扩展界面-隐私协议界面");
        // Goes through performFeature, so an unsupported feature ends in a toast rather than a
        // ReturnData result.
        performFeature(IData.FEATURE_OPEN_REGISTER);
    }

    /**---------------------------------------
     * 打开协议
     *---------------------------------------*/
    public void openAgreement(){
        YqLog.i(TAG,"开始打开扩展界面-隐私协议界面");
        performFeature(IData.FEATURE_OPEN_PRIVACY);
    }

    /**---------------------------------------
     * 打开论坛
     *---------------------------------------*/
    public void showBbs(){
        YqLog.i("开始打开扩展界面-BBS");
        performFeature(IData.FEATURE_BBS);
    }

    /**---------------------------------------
     * 显示礼包
     *---------------------------------------*/
    public void showGift(){
        YqLog.i(TAG,"开始打开扩展界面-礼包");
        performFeature(IData.FEATURE_GIFT);
    }

    /**---------------------------------------
     * 用户中心
     *---------------------------------------*/
    public void ShowUserCenter(){
        YqLog.i(TAG,"打开用户中心");
        performFeature(IData.FEATURE_USERCENTER);
    }
    /**---------------------------------------
     * 绑定手机号
     *---------------------------------------*/
    public void bindPhone(){
        YqLog.i(TAG,"开始绑定手机号");
        // Unlike performFeature, this skips the isFeatureSupported check and the try/catch. It
        // uses the listener overload, so the outcome is reported through mGameUGoPageListener as
        // CODE_BIND_PHONE_SUCCESS or CODE_BIND_PHONE_FAILED.
        GameUSDK.getInstance().performFeature(IData.FEATURE_BIND_PHONE, mGameUGoPageListener);
    }

    /**---------------------------------------
     * 打开活动界面
     * @param url - 活动界面的http网络连接
     *---------------------------------------*/
    public void openLink(String url){
        YqLog.i(TAG,"打开活动,url是:"+url);
        try {
            // Any exception from openWebView is printed and swallowed, and no result is sent back.
            GameUSDK.getInstance().openWebView(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**---------------------------------------
     * 将分享对象转化成可以理解的shareOptions
     * @param share 分享参数
     * @return 成功返回shareOptions，contentType无效时返回null
     *---------------------------------------*/
    public ShareOptions shareObject(ShareExtraData share){
        // Builds the options in two steps: the scene from useType, then a content config from
        // contentType. Example: useType "moments" with contentType "link", empty thubmImage and
        // thumbImageURLString "u" gives SHARE_SCENE_WX_TIMELINE and a URL config whose thumb URL
        // is "u".
        ShareOptions.Builder builder = new ShareOptions.Builder();
        builder.model(share.getModel());
        // useType and contentType must be non-null, because a Java switch on a null String throws
        // NullPointerException.
        switch (share.getUseType()){
            case "qq":
                builder.scene(IShareScene.SHARE_SCENE_QQ);
                break;
            case "qqZone":
                builder.scene(IShareScene.SHARE_SCENE_QQ_SPACE);
                break;
            case "chat":
                builder.scene(IShareScene.SHARE_SCENE_WX_SESSION);
                break;
            case "moments":
                builder.scene(IShareScene.SHARE_SCENE_WX_TIMELINE);
                break;
            default:
                // Any other useType, including an empty one, falls back to the raw scene value
                // from the payload.
                builder.scene(share.getScene());
        }

        switch (share.getContentType()){
            case "img" :
                ImageShareConfig shareConfig=new ImageShareConfig();
                shareConfig.setImageDesc(share.getImageDesc());
                // A local file path takes priority over the image URL. If BitmapFactory cannot
                // decode the file it returns null, and the URL is still not used.
                if (!TextUtils.isEmpty(share.getImage())) { //本地路径
                    Bitmap bmp= BitmapFactory.decodeFile(share.getImage());
                    shareConfig.setBitmap(bmp);
                } else {
                    shareConfig.setImageUrl(share.getImageURLString());
                }
                YqLog.i(TAG,"===分享"+shareConfig.toString());
                builder.type(IShareType.SHARE_TYPE_IMAGE, shareConfig);
                break;
            case "text" :
                TextShareConfig textShareConfig = new TextShareConfig();
                textShareConfig.setContent(share.getContentString());//分享的文本内容
                textShareConfig.setDesc(share.getDescString());//分享简述
                YqLog.i(TAG,"===分享"+textShareConfig.toString());
                builder.type(IShareType.SHARE_TYPE_TEXT, textShareConfig);
                break;
            case "link" :
                UrlShareConfig urlShareConfig = new UrlShareConfig();
                urlShareConfig.setTitle(share.getTitleString());
                urlShareConfig.setDesc(share.getDescString());
                urlShareConfig.setShareUrl(share.getUrlString());
                // The thumbnail is chosen in this order: local thumb file, then thumb URL, then
                // the main image URL. When all three are empty, no thumbnail is set.
                if (!TextUtils.isEmpty(share.getThubmImage())){
                    Bitmap bmp = BitmapFactory.decodeFile(share.getThubmImage());
                    urlShareConfig.setThumbBmp(bmp);
                }else if (!TextUtils.isEmpty(share.getThumbImageURLString())) {
                    urlShareConfig.setThumbUrl(share.getThumbImageURLString());
                } else if (!TextUtils.isEmpty(share.getImageURLString())){
                    urlShareConfig.setThumbUrl(share.getImageURLString());
                }
                YqLog.i(TAG,"===分享"+urlShareConfig.toString());
                builder.type(IShareType.SHARE_TYPE_URL, urlShareConfig);
                break;
            default:
                YqLog.i(TAG,"===分享contentType类型错误");
                // An unknown contentType returns null, and the scene already put on the builder is
                // discarded.
                return null;
        }
        return builder.build();
    }


    /**---------------------------------------
     * sdk分享
     *---------------------------------------*/
    public void share(String params){
        YqLog.i(TAG,"分享:"+params);
        // A payload that does not parse makes this return with no log and no share callback.
        ShareExtraData shareExtraData = ReturnData.json2object( params , ShareExtraData.class );
        if(shareExtraData == null){
            return;
        }
        // The outcome arrives in mIShareCallback: CODE_SHARE_SUCCESS, or CODE_SHARE_FAILED with
        // the SDK message.
        GameUSDK.getInstance().getSharePlugin().share(activity, shareObject(shareExtraData), mIShareCallback);
    }





    /**---------------------------------------
     * 玩家数据提交
     *---------------------------------------*/
    public void submitExtraData(String data){
        // When parsing yields null, the call only logs and returns, and nothing is reported to the
        // SDK.
        UserExtraData mUserExtraData = ReturnData.json2object(data, UserExtraData.class);
        if(mUserExtraData == null){
            YqLog.d(UserExtraData.class.getName(),"newInstance object is null");
            return;
        }
        //创建GameUGameData对象，并填入数据
        GameUGameData gameUGameData = SDK37Tools.createGameUserData(mUserExtraData);
        // Four host types map to four SDK types: TYPE_CREATE_ROLE to CREATE_ROLE, TYPE_LOGIN_ROLE
        // to ENTER_GAME, TYPE_UP_ROLE to ROLE_UPDATE, TYPE_SELECT_SERVER to SELECT_SERVER. Those
        // four send the same coin totals and differ only in the type.
        switch (mUserExtraData.getDataType()) {
            case Constants.TYPE_CREATE_ROLE:
                try {
                    YqLog.d(TAG, "==TotleCoin==：" + mUserExtraData.getTotleCoin());
                    YqLog.d(TAG, "==ConsumeCoin==：" + mUserExtraData.getConsumeCoin());
                    YqLog.d(TAG, "=========创建角色上报=========");
                    // Concatenating with "" turns the value into the text form that the setter
                    // takes, whatever its type.
                    gameUGameData.setTotleCoin(mUserExtraData.getTotleCoin() + "");
                    gameUGameData.setConsumeCoin(mUserExtraData.getConsumeCoin() + "");
                    gameUGameData.setDataType(GameUGameData.GAMEDATA_TYPE_CREATE_ROLE);
                    GameUSDK.getInstance().reportData(gameUGameData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case Constants.TYPE_LOGIN_ROLE:
                try {
                    YqLog.d(TAG, "==TotleCoin==：" + mUserExtraData.getTotleCoin());
                    YqLog.d(TAG, "==ConsumeCoin==：" + mUserExtraData.getConsumeCoin());
                    YqLog.d(TAG, "=========角色登录上报=========");
                    gameUGameData.setTotleCoin(mUserExtraData.getTotleCoin() + "");
                    gameUGameData.setConsumeCoin(mUserExtraData.getConsumeCoin() + "");
                    gameUGameData.setDataType(GameUGameData.GAMEDATA_TYPE_ENTER_GAME);
                    GameUSDK.getInstance().reportData(gameUGameData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case Constants.TYPE_UP_ROLE:
                try {
                    YqLog.d(TAG, "==TotleCoin==：" + mUserExtraData.getTotleCoin());
                    YqLog.d(TAG, "==ConsumeCoin==：" + mUserExtraData.getConsumeCoin());
                    YqLog.d(TAG, "=========角色升级上报=========");
                    gameUGameData.setTotleCoin(mUserExtraData.getTotleCoin() + "");
                    gameUGameData.setConsumeCoin(mUserExtraData.getConsumeCoin() + "");
                    gameUGameData.setDataType(GameUGameData.GAMEDATA_TYPE_ROLE_UPDATE);
                    GameUSDK.getInstance().reportData(gameUGameData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case Constants.TYPE_SELECT_SERVER:
                try {
                    YqLog.d(TAG, "==TotleCoin==：" + mUserExtraData.getTotleCoin());
                    YqLog.d(TAG, "==ConsumeCoin==：" + mUserExtraData.getConsumeCoin());
                    YqLog.d(TAG, "=========选择服务器上报=========");
                    gameUGameData.setTotleCoin(mUserExtraData.getTotleCoin() + "");
                    gameUGameData.setConsumeCoin(mUserExtraData.getConsumeCoin() + "");
                    gameUGameData.setDataType(GameUGameData.GAMEDATA_TYPE_SELECT_SERVER);
                    GameUSDK.getInstance().reportData(gameUGameData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case Constants.TYPE_INGOT_CONSUME:
                try {
                    YqLog.d(TAG, "==Item_id==：" + mUserExtraData.getConsumeTime());
                    YqLog.d(TAG, "==Item_name==：" + mUserExtraData.getProductId());
                    YqLog.d(TAG, "==Item_total_price==：" + mUserExtraData.getProductPrice());
                    YqLog.d(TAG, "==Item_remain_coin==：" + mUserExtraData.getRemainCoin());
                    YqLog.d(TAG, "==Item_consume_time==：" + mUserExtraData.getConsumeTime());
                    YqLog.d(TAG, "=========游戏币消耗上报=========");
                    // The consume report sends product, price, remaining coin and time fields
                    // instead of the coin totals used by the role reports.
                    gameUGameData.setConsumeTime(mUserExtraData.getConsumeTime() + "");
                    gameUGameData.setProductId(mUserExtraData.getProductId());
                    gameUGameData.setProductName(mUserExtraData.getProductName());
                    gameUGameData.setProductPrice(mUserExtraData.getProductPrice());
                    gameUGameData.setRemainCoin(mUserExtraData.getRemainCoin());
                    gameUGameData.setDataType(GameUGameData.GAMEDATA_TYPE_INGOT_CONSUME);
                    GameUSDK.getInstance().reportData(gameUGameData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case Constants.TYPE_POWER_CHANGE:
                try {
                    YqLog.d(TAG, "==Ranking==：" + mUserExtraData.getRanking());
                    YqLog.d(TAG, "==PowerChangeTime==：" + mUserExtraData.getPowerChangeTime());
                    YqLog.d(TAG, "=========战力变化上报=========");
                    // Power-change reports carry the ranking and the change time as text on top of
                    // the common fields.
                    gameUGameData.setRanking(mUserExtraData.getRanking());
                    gameUGameData.setPowerChangeTime(mUserExtraData.getPowerChangeTime() + "");
                    gameUGameData.setDataType(GameUGameData.GAMEDATA_TYPE_POWER_CHANGE);
                    GameUSDK.getInstance().reportData(gameUGameData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 31:
                // Case 31 skips the GameUGameData built above and passes only eventValue to
                // reportScene.
                GameUSDK.getInstance().reportScene(mUserExtraData.getEventValue());
                break;
            case Constants.TYPE_TP2Sdk_EVENT:
                // serverId stays 0 when the text does not parse: "12" gives 12, while "s12", an
                // empty string or null give 0.
                int serverId = 0;
                try {
                    serverId=Integer.parseInt(mUserExtraData.getServerId());
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // Notifies the anti-cheat plugin when it is loaded. With no break, control falls
                // through into case 9, so the same payload is also reported as an event.
                onUserLogin(mUserExtraData.getAccountType(), serverId,mUserExtraData.getOpenId(), mUserExtraData.getRoleId());
                // 继续执行事件上报
            case 9:
                HashMap<String, String> map = null;
                try {
                    // extData must be a JSON object. On null or invalid text the map stays null
                    // and the event is still reported, with null parameters.
                    map = JsonMapConvert.jsonToMap(new JSONObject(mUserExtraData.getExtData()));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                GameUSDK.getInstance().reportEvent(mUserExtraData.getEventParentId(), mUserExtraData.getEventId(), mUserExtraData.getEventName(), map);
                break;
            // Unknown data types are ignored without any log.
            default:
                break;
        }
    }

    /**---------------------------------------
     * 生成GameUGameData
     *---------------------------------------*/
    public static GameUGameData createGameUserData(UserExtraData mUserExtraData){
        // Copies the host fields onto a new GameUGameData. The outer catch means a Throwable
        // midway still returns the partly filled object instead of failing the report.
        GameUGameData gameUGameData = new GameUGameData();
        try {
            YqLog.d("=========数据上报=========");
            // Concatenating with "" gives text even when the server id is null, so setZoneId never
            // receives a null reference.
            gameUGameData.setZoneId(mUserExtraData.getServerId() + "");
            gameUGameData.setZoneName(mUserExtraData.getServerName());
            gameUGameData.setRoleId(mUserExtraData.getRoleId());
            gameUGameData.setRoleName(mUserExtraData.getRoleName());
            gameUGameData.setPartyName(mUserExtraData.getPartyName());
            gameUGameData.setVipLevel(mUserExtraData.getVipLevel());
            gameUGameData.setBalance(mUserExtraData.getBalance());
            gameUGameData.setRoleType(mUserExtraData.getRoleType());
            gameUGameData.setRoleBronLevel(mUserExtraData.getRoleBronLevel());
            try {
                // Level and power share one try block, so a failure skips every step after it.
                // Example: roleLevel "10" with power "abc" sets level 10 but no power. An empty
                // roleLevel sets neither.
                int roleLevel = Integer.parseInt(mUserExtraData.getRoleLevel());
                gameUGameData.setRoleLevel(roleLevel);
                long power = Long.parseLong(mUserExtraData.getPower());
                gameUGameData.setPower(power);
                YqLog.d("==Power==：" + power );
                YqLog.d("==RoleLevel==：" + roleLevel );
            }catch (Throwable t){
                t.printStackTrace();
            }
            // These fields are set after the inner try, so a bad level or power value does not
            // stop them from being copied.
            gameUGameData.setRoleCTime(mUserExtraData.getRoleCTime() + "");
            gameUGameData.setRoleLevelMTime(mUserExtraData.getRoleLevelMTime() + "");
            gameUGameData.setExtData(mUserExtraData.getExtData());
            YqLog.d("==dataType==：" + mUserExtraData.getDataType() );
            YqLog.d("==ServerID==：" + mUserExtraData.getServerId() );
            YqLog.d("==ServerName==：" + mUserExtraData.getServerName() );
            YqLog.d("==RoleID==：" + mUserExtraData.getRoleId() );
            YqLog.d("==RoleName==：" + mUserExtraData.getRoleName() );
            YqLog.d("==RoleType==：" + mUserExtraData.getRoleType() );
            YqLog.d("==RoleBronLevel==：" + mUserExtraData.getRoleBronLevel() );
            YqLog.d("==PartyName==：" + mUserExtraData.getPartyName() );
            YqLog.d("==Vip==：" + mUserExtraData.getVipLevel());
            YqLog.d("==DeviceOS==：" + mUserExtraData.getDeviceOS());
            YqLog.d("==MoneyNum==：" + mUserExtraData.getBalance());
            YqLog.d("==RoleCreateTime==：" + mUserExtraData.getRoleCTime() );
            YqLog.d("==RoleLevelUpTime==：" + mUserExtraData.getRoleLevelMTime() );
        }catch (Throwable t){
            t.printStackTrace();
        }

        return gameUGameData;
    }


    /**---------------------------------------
     * 支付
     *---------------------------------------*/
    public void pay(String data){
        // Every failure before the SDK call is reported as code 11, the same code
        // mGameUPayListener sends from payFail.
        YqLog.i(TAG,"pay");
        try {
            PayExtraData payExtraData = ReturnData.json2object(data, PayExtraData.class);
            if(payExtraData == null){
                ReturnData.setResultFailed(11, "PayExtraData is null");
                YqLog.d(PayExtraData.class.getName(),"newInstance object is null");
                return;
            }
            // setGameUOrder throws NumberFormatException when roleLevel or serverId is not an
            // integer. The catch below turns that into a code 11 failure.
            GameUOrder order = SDK37Tools.setGameUOrder(payExtraData);
            // 判断是否是订阅模式，且sdk是否支持订阅
            if(payExtraData.purchaseType == 2 && GameUSDK.getInstance().isFeatureSupported(13)){
                order.setSubscription(true);
            }
            // 调用支付接口
            GameUSDK.getInstance().pay(activity, order, mGameUPayListener);
        }  catch (Exception e) {
            ReturnData.setResultFailed(11, e.getMessage());
            e.printStackTrace();
        }
    }

    /**---------------------------------------
     * 把前台的值转化成37可理解的对象
     *---------------------------------------*/
    public static GameUOrder setGameUOrder(PayExtraData payExtraData){
        // Copies the payload onto a new GameUOrder. roleLevel and serverId go through
        // Integer.parseInt, which throws on null or non-numeric text, so callers must be ready to
        // catch that.
        YqLog.d("=========前往37支付=========");
        YqLog.d("==OrderID==：" + payExtraData.cpOrderId);
        YqLog.d("==ProductId==：" + payExtraData.productId);
        YqLog.d("==ProductName==：" + payExtraData.productName);
        YqLog.d("==Price==：" + payExtraData.realPayMoney);
        YqLog.d("==Ratio==：" + payExtraData.radio);
        YqLog.d("==GameCoin==：" + payExtraData.gameCoin);
        YqLog.d("==ServerId==：" + payExtraData.serverId);
        YqLog.d("==ServerName==：" + payExtraData.serverName);
        YqLog.d("==getRoleId==：" + payExtraData.roleId);
        YqLog.d("==getRoleName==：" + payExtraData.roleName);
        YqLog.d("==OrderTime==：" + payExtraData.orderTime);
        YqLog.d("==Sign==：" + payExtraData.sign);
        YqLog.d("=========前往37支付=========");
        // 从CP服务器获取的支付订单参数
        GameUOrder order = new GameUOrder();
        order.setRoleType(payExtraData.roleType);
        order.setRoleLevel(Integer.parseInt(payExtraData.roleLevel));
        order.setRoleBronLevel(payExtraData.roleBronLevel);
        order.setRoleLevelMTime(payExtraData.roleLevelMTime);
        order.setPartyName(payExtraData.partyName);
        order.setCpOrderId(payExtraData.cpOrderId);
        order.setProductId(payExtraData.productId);
        order.setProductName(payExtraData.productName);
        order.setRealPayMoney(payExtraData.realPayMoney);
        order.setRadio(payExtraData.radio);
        order.setGameCoin(payExtraData.gameCoin);
        order.setServerId(Integer.parseInt(payExtraData.serverId));
        order.setServerName(payExtraData.serverName);
        order.setRoleId(payExtraData.roleId);
        order.setRoleName(payExtraData.roleName);
        order.setOrderTime(payExtraData.orderTime);
        order.setSign(payExtraData.sign);
        // The child game id comes from the SDK, not from the host payload.
        order.setChildGameId(GameUSDK.getInstance().getChildGameId());
        order.setExt(payExtraData.ext);
        return order;
    }

    /**---------------------------------------
     * 订阅模式下的多平台管理入口
     *---------------------------------------*/
    public void manageAllSubscriptions(){
        // Subscription management opens only when the SDK reports feature 14 as supported;
        // otherwise the call only logs.
        if (GameUSDK.getInstance().isFeatureSupported(14)){
            GameUSDK.getInstance().manageAllSubscriptions(activity);
        }else {
            YqLog.i(TAG,"不\u2f40持管理所有已订阅的商品");
        }
    }


    /**---------------------------------------
     * 生命周期:渠道初始化返回的
     *---------------------------------------*/
    GameUInitListener mGameUInitListener = new GameUInitListener() {

        @Override
        public void initSuccess() {
            // With a null user, initInfo2JSON writes only the SDK ids, with no token or user
            // fields.
            String json = initInfo2JSON(null);
            LoggerU.i("37SDK-获取到：" + json);
            ReturnData.setResultSuccess(YqCode.CODE_INIT_SUCCESS, "success", json);
        }

        @Override
        public void initFail(int code, String msg) {
            YqLog.i("37SDK初始化失败，code:"+code+",msg:"+msg);
            ReturnData.setResultFailed(YqCode.CODE_INIT_FAIL,msg);
            // A failed init is reported first and then exit is started; if the SDK confirms the
            // exit, mGameUExitListener finishes the activity and ends the process.
            exit();
        }
    };

    /**---------------------------------------
     * 生命周期：退出游戏的回调
     *---------------------------------------*/
    GameUExitListener mGameUExitListener = new GameUExitListener() {

        @Override
        public void exitSuccess() {
            // Finishing the activity and then calling System.exit(0) ends the whole process, not
            // just this screen.
            activity.finish();
            System.exit(0);// 关闭界面，退出游戏
        }
    };

    /**---------------------------------------
     * 生命周期：切换账号的回调
     *---------------------------------------*/
    GameUSwitchAccountListener mGameUSwitchAccountListener = new GameUSwitchAccountListener() {

        @Override
        public void logoutSuccess() {
            // Uses the same code as the logout listener, so the host gets the same result for an
            // SDK-started account switch as for a logout.
            ReturnData.setResultSuccess(YqCode.CODE_LOGOUT_SUCCESS,"success");
        }

        @Override
        public void logoutFail(int code, String msg) {
            // A failed switch is only logged, and nothing goes to ReturnData.
            YqLog.e(TAG,"logoutFail,code="+code+"msg:"+msg);
        }
    };

    /**---------------------------------------
     * 生命周期:登录游戏返回的
     *---------------------------------------*/
    GameULoginListener mGameULoginListener = new GameULoginListener() {

        @Override
        public void loginSuccess(GameUser gameUser) {
            // The JSON holds the SDK ids plus token, puid, uid and uname. putOpt leaves out any of
            // them that are null.
            String json = initInfo2JSON(gameUser);
            ReturnData.setResultSuccess(YqCode.CODE_LOGIN_SUCCESS, "success",json);
        }

        @Override
        public void loginFail(int code, String msg) {
            YqLog.e(TAG,"loginFail,code="+code+"msg:"+msg);
            // Only the SDK message goes on; the SDK's numeric code appears only in the log.
            ReturnData.setResultFailed(YqCode.CODE_LOGIN_FAIL,msg);
        }
    };

    /**---------------------------------------
     * 生命周期:退出登录返回的
     *---------------------------------------*/
    GameULogoutListener mGameULogoutListener = new GameULogoutListener() {

        @Override
        public void logoutSuccess() {
            // Same code as the switch-account listener's success path.
            ReturnData.setResultSuccess(YqCode.CODE_LOGOUT_SUCCESS,"success");
        }

        @Override
        public void logoutFail(int code, String msg) {
            // A failed logout is only logged, and nothing goes to ReturnData.
            YqLog.e(TAG,"logoutFail,code="+code+"msg:"+msg);
        }
    };


    /**---------------------------------------
     * 玩家查询实名认证信息回调监听器
     *---------------------------------------*/
    GameURealNameListener mGameURealNameListener = new GameURealNameListener() {
        @Override
        public void onResult(int code, String message) {
            YqLog.i(TAG,"实名认证查询成功");
            /*
             *  玩家实名认证信息查询成功
             */

            YqLog.i(TAG," \n authCode:" + code + "\n authMsg:" + message);
            // The SDK code maps to a host status: -1 (not verified) to 0, 0 (verified minor) to 1,
            // 1 (verified adult) to 2. Any other code, for example 5, also gives 2.
            if (code == -1)
            {
                YqLog.i(TAG, "未实名认证");
                ReturnData.setMessageResult(YqCode.CODE_ADDICTION_ANTI_RESULT,0,message);
            }
            else if (code == 0)
            {
                YqLog.i(TAG, "已实名认证，用户未成年");
                ReturnData.setMessageResult(YqCode.CODE_ADDICTION_ANTI_RESULT,1,message);
            }
            else if (code == 1)
            {
                YqLog.i(TAG, "已实名认证，用户已成年");
                ReturnData.setMessageResult(YqCode.CODE_ADDICTION_ANTI_RESULT,2,message);
            }
            else
            {
                YqLog.i(TAG, "查询实名出现了其他情况-按照已实名已成年处理");
                YqLog.i(TAG, "已实名认证，用户已成年");
                ReturnData.setMessageResult(YqCode.CODE_ADDICTION_ANTI_RESULT,2,message);
            }
        }

        @Override
        public void onError(int code, String message) {
            YqLog.i(TAG,"实名认证查询失败-按照已实名已成年处理");
            YqLog.i(TAG,"查询失败：\n" + message);
            YqLog.e(TAG,"onError,code="+code+",msg:"+message);
            // Query errors also send status 2, the same as the adult case above.
            ReturnData.setMessageResult(YqCode.CODE_ADDICTION_ANTI_RESULT,2,message);
        }
    };

    /**---------------------------------------
     * 生命周期：绑定手机的回调
     *---------------------------------------*/
    GameUGoPageListener mGameUGoPageListener = new GameUGoPageListener() {
        @Override
        public void performSuccess(int code) {
            YqLog.i(TAG,"绑定手机成功:"+code);
            // The SDK code appears only in the log; the host receives a fixed success message.
            ReturnData.setResultSuccess(YqCode.CODE_BIND_PHONE_SUCCESS,"绑定手机号成功");
        }

        @Override
        public void performFail(int code, String message) {
            YqLog.i(TAG,"绑定手机成功:"+code);
            YqLog.i(TAG,"绑定手机失败 ["+message+"]");
            // The host receives a fixed failure message; the SDK's code and message appear only in
            // the log.
            ReturnData.setResultFailed(YqCode.CODE_BIND_PHONE_FAILED, "绑定手机号失败");
        }
    };

    /**---------------------------------------
     * 生命周期：分享的回调
     *---------------------------------------*/
    IShareCallback mIShareCallback = new IShareCallback() {

        @Override
        public void shareSuccess() {
            YqLog.i(TAG,"[shareSuccess]");
            // Success carries only the code, with no message.
            ReturnData.setResultSuccess(YqCode.CODE_SHARE_SUCCESS);
        }

        @Override
        public void shareFail(int code, String message) {
            YqLog.i(TAG,"["+code+"] "+message);
            ReturnData.setResultFailed(YqCode.CODE_SHARE_FAILED, message);
        }
    };

    /**---------------------------------------
     * 生命周期：支付的回调
     *---------------------------------------*/
    GameUPayListener mGameUPayListener = new GameUPayListener() {

        @Override
        public void paySuccess() {
            YqLog.i(TAG,"购买成功");
            // Code 10 means success for the host and code 11 means failure; pay() uses 11 for its
            // own local failures too.
            ReturnData.setResultSuccess(10);
        }

        @Override
        public void payFail(int code, String msg) {
            YqLog.i(TAG,"购买失败-返回给客户端的是："+msg);
            // The SDK's failure message goes through unchanged, and its numeric code is dropped.
            ReturnData.setResultFailed(11, msg);
        }
    };

    /**
     * Forwards activity lifecycle events to GameUSDK. attachBaseContext, onCreate,
     * onWindowFocusChanged and onBackPressed are left empty, so those events are not forwarded
     * from here.
     */
    private class MyActivityCallback extends ActivityCallbackAdapter{
        private Activity activity;

        public MyActivityCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void attachBaseContext(Context context) {

        }

        @Override
        public void onCreate(Bundle bundle) {
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The request and result codes and the data are passed on unchanged, so the SDK can
            // match results to requests it started.
            LoggerU.i("activity onActivityResult() be called! requestCode:" + requestCode);
            //调用sdk生命周期----------------开始-------------------
            GameUSDK.getInstance().onActivityResult(requestCode, resultCode, data);
            //调用sdk生命周期----------------结束-------------------
        }

        @Override
        public void onPause() {
            // The anti-cheat plugin is told about the pause before the SDK. onResume keeps the
            // same order.
            onAppPause();
            GameUSDK.getInstance().onPause();
        }

        @Override
        public void onResume() {
            onAppResume();
            GameUSDK.getInstance().onResume();
        }

        @Override
        public void onNewIntent(Intent intent) {
            GameUSDK.getInstance().onNewIntent(intent);
        }

        @Override
        public void onStop() {
            GameUSDK.getInstance().onStop();
        }

        @Override
        public void onDestroy() {
            GameUSDK.getInstance().onDestroy();
        }

        @Override
        public void onRestart() {
            GameUSDK.getInstance().onRestart();
        }

        @Override
        public void onStart() {
            GameUSDK.getInstance().onStart();
        }

        @Override
        public void onConfigurationChanged(Configuration configuration) {
            // Configuration changes such as rotation are passed straight through to the SDK.
            GameUSDK.getInstance().onConfigurationChanged(configuration);
        }

        @Override
        public void onBackPressed() {
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Permission results go to the SDK unchanged. The permission plugin is not involved
            // here.
            GameUSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        @Override
        public void startActivity(Intent intent) {
            // GameUSDK sees the intent before the superclass starts the activity.
            // startActivityForResult below follows the same order.
            GameUSDK.getInstance().beforeStartActivity(activity, intent);
            super.startActivity(intent);
        }

        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            GameUSDK.getInstance().beforeStartActivity(activity, intent);
            super.startActivityForResult(intent, requestCode);
        }
    }


    /**---------------------------------------
     * 初始化登录，初始化数据的返回数据
     * @return 包含sdk信息（及用户信息）的json字符串
     *---------------------------------------*/
    private String initInfo2JSON(GameUser gameUser){
        // putOpt skips null values, so ids the SDK does not return are left out of the JSON rather
        // than written as null. If an exception occurs partway, the keys added so far are still
        // returned.
        JSONObject json = new JSONObject();
        try {
            json.putOpt("appID",GameUSDK.getInstance().getAppId());
            json.putOpt("gameId",GameUSDK.getInstance().getChildGameId());
            json.putOpt("pid", GameUSDK.getInstance().getPlatformId());
            json.putOpt("clientId", GameUSDK.getInstance().getClientId());
            json.putOpt("appKey", GameUSDK.getInstance().getAppKey());
            json.putOpt("oaid", GameUSDK.getInstance().getOAID());
            json.putOpt("sqGameId",GameUSDK.getInstance().getSQGameId());
            if(gameUser != null){
                json.putOpt("token",gameUser.getToken());
                json.putOpt("puid",gameUser.getPuid());
                json.putOpt("uid",gameUser.getUid());
                json.putOpt("uname",gameUser.getUname());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**---------------------------------------
     * 常见的问题
     *---------------------------------------*/
    public void faq(){
        // Goes through performFeature, so an unsupported service feature gives a toast and no
        // callback.
        performFeature(IData.FEATURE_OPEN_CUSTOMER_SERVICE);
    }


    public ClassLoader getClassLoader(ClassLoader loader){
        // Each of these three methods returns what GameUSDK gives back for the host's default
        // value passed in.
        return GameUSDK.getInstance().getClassLoader(loader);
    }

    public Resources getResources(Resources resource){
        return GameUSDK.getInstance().getResources(resource);
    }

    public AssetManager getAssets(AssetManager assets){
        return GameUSDK.getInstance().getAssets(assets);
    }


    // ========================================================================================
    // 广告类
    // ========================================================================================
    private IAdVideoListener mIAdVideoListener = null;

    /**
     * The ad plugin is set only by initClass. Every ad method here is a no-op when it is null,
     * except isVideoAvailable and getAdPlatform, which return defaults.
     */
    public void validateIntegration(){
        if(mIAdVideoListener != null){
            mIAdVideoListener.validateIntegration();
        }
    }

    public void showAd(){
        if(mIAdVideoListener != null){
            mIAdVideoListener.showAd();
        }
    }

    public void showV2Ad(String data){
        if(mIAdVideoListener != null){
            mIAdVideoListener.showV2Ad(data);
        }
    }

    public void initV2Ad(String data){
        if(mIAdVideoListener != null){
            mIAdVideoListener.initV2Ad(data);
        }
    }

    public boolean isVideoAvailable(){
        // res becomes 1 only when the plugin reports a video. A CODE_AD_LOAD_STATUS result is
        // always sent: with no plugin, res is 0, the message is "failed" and the JSON is empty.
        int res = 0;
        JSONObject json = new JSONObject();
        if(mIAdVideoListener != null){
            try {
                boolean status = mIAdVideoListener.isVideoAvailable();
                res = status?1:res;
                json.put("available", (res == 1));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ReturnData.setMessageResult(YqCode.CODE_AD_LOAD_STATUS,res,(res == 1)?"success":"failed",json);
        return res == 1;
    }

    public void setAdUserId(String userId){
        // TextUtils.isEmpty is true for null or "", so such ids never reach the plugin.
        if(!TextUtils.isEmpty(userId)){
            if(mIAdVideoListener != null){
                mIAdVideoListener.setAdUserId(userId);
            }
        }
    }

    public void setDynamicUserId(String data){
        if(!TextUtils.isEmpty(data)){
            if(mIAdVideoListener != null){
                mIAdVideoListener.setDynamicUserId(data);
            }
        }
    }

    public void initAd(){
        if(mIAdVideoListener != null){
            mIAdVideoListener.initAd();
        }
    }

    public void loadVideo(){
        if(mIAdVideoListener != null){
            mIAdVideoListener.loadVideo();
        }
    }

    /**
     * Returns an empty string when no ad plugin is loaded.
     */
    public String getAdPlatform(){
        if(mIAdVideoListener != null){
            return mIAdVideoListener.getAdPlatform();
        }
        return "";
    }

    // ========================================================================================
    // 腾讯反外挂
    // ========================================================================================
    private ITP2SdkListener itp2SdkListener = null;

    /**
     * Called at the end of SDKInit, so it depends on initClass having already tried to load the
     * plugin.
     */
    private void initTP2Sdk(){
        if(itp2SdkListener != null){
            itp2SdkListener.initTP2Sdk();
        }
    }

    /**---------------------------------------
     * 用户登录时调用
     *---------------------------------------*/
    private void onUserLogin(int accountType,int serverId,String openid,String roleId){
        // Called from submitExtraData's TYPE_TP2Sdk_EVENT case, with serverId 0 when the payload's
        // id did not parse.
        if(itp2SdkListener != null){
            itp2SdkListener.onUserLogin(accountType,serverId,openid,roleId);
        }
    }

    /**---------------------------------------
     * app切换到后台
     *---------------------------------------*/
    private void onAppPause(){
        // Called by MyActivityCallback.onPause before GameUSDK.onPause.
        if(itp2SdkListener != null){
            itp2SdkListener.onAppPause();
        }
    }

    /**---------------------------------------
     * app重回前台
     *---------------------------------------*/
    private void onAppResume(){
        // Called by MyActivityCallback.onResume before GameUSDK.onResume.
        if(itp2SdkListener != null){
            itp2SdkListener.onAppResume();
        }
    }

    // ========================================================================================
    // 个性化推荐
    // ========================================================================================
    private ICnExtensionFeature m_CnExtensionFeature = null;

    /**---------------------------------------
     * 设置个性化推荐设置
     *---------------------------------------*/
    public void setPersonalizedAd(boolean enable){
        // When the extension module is absent the setting is dropped, and getPersonalizedAd still
        // reports false.
        if(m_CnExtensionFeature != null){
            m_CnExtensionFeature.setPersonalizedAd(enable);
        }
    }


    /**---------------------------------------
     * 获取个性化推荐设置
     *---------------------------------------*/
    public boolean getPersonalizedAd(){
        // Returns false when no extension module is loaded.
        if(m_CnExtensionFeature != null){
            return m_CnExtensionFeature.getPersonalizedAd();
        }
        return false;
    }

    // ========================================================================================
    // 权限插件
    // ========================================================================================
    private IPermissionListener mIPermissionListener = null;

    /**
     * Four independent try blocks, so one missing module does not stop the others from loading.
     * Each field is assigned only when an instance is created and implements the expected
     * interface; any Throwable is caught and logged.
     */
    private void initClass(Activity activity){
        try{
            Object obj = SDKTools.newInstance("com.tordeno.v4.support.PermissionTools",activity);
            if(obj instanceof IPermissionListener){
                mIPermissionListener = (IPermissionListener)obj;
            }
        }catch (Throwable t){
            t.printStackTrace();
            YqLog.d("缺少获取安装权限模块");
        }
        try{
            Object obj = SDKTools.newInstance("com.selvinex.mylibrary.AdVideoMgr",activity);
            if(obj instanceof IAdVideoListener){
                mIAdVideoListener = (IAdVideoListener)obj;
            }
        }catch (Throwable t){
            t.printStackTrace();
            YqLog.d("缺少广告模块");
        }
        try {
            Object obj = SDKTools.newInstance("com.tordeno.support.TP2SdkTools",activity);
            if(obj instanceof ITP2SdkListener){
                itp2SdkListener = (ITP2SdkListener)obj;
            }

        } catch (Throwable t) {
            t.printStackTrace();
            YqLog.d("缺少腾讯反外挂模块");
        }

        try {
            Object obj = SDKTools.newInstance("com.tordeno.support.CnExtensionFeature",activity);
            if(obj instanceof ICnExtensionFeature){
                m_CnExtensionFeature = (ICnExtensionFeature)obj;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            YqLog.d("缺少扩展api");
        }
    }
    public int checkSelfPermission(Context context, String permission){
        // Unlike the other plugin wrappers, this throws IllegalArgumentException when no
        // permission plugin was loaded, so callers must handle that case.
        if(mIPermissionListener == null){
            throw new IllegalArgumentException("mIPermissionListener is null");
        }
        return mIPermissionListener.checkSelfPermission(context, permission);
    }

    public void startRequestPermission(Activity activity, String[] permissions, int requestCode){
        // Without the permission plugin the request is dropped, and no permission result is
        // produced.
        if(mIPermissionListener != null){
            mIPermissionListener.startRequestPermission(activity, permissions, requestCode);
        }
    }

    public static void screenChanged(int ori,int screen) {
        // The ori and screen arguments are not used; every call reports CODE_SCREEN_CHANGED with
        // an empty data string.
        YqLog.i("----screenChanged");
        ReturnData.setResultSuccess(YqCode.CODE_SCREEN_CHANGED,"success", "");
    }
}
