/*
 * Gathers the common request parameters at construction: network type, a timestamp in seconds, IP,
 * package name and versions, game and platform IDs, device identifiers, and the channel
 * attribution values from DataReportManager. All values are a snapshot taken when the object is
 * built. A later change to the channel or network is not seen until a new instance is made.
 */
package com.game.usdk.model;

import android.content.Context;
import android.os.Build;

import com.game.usdk.GameUSDK;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.xutils.IpUtils;
import com.game.usdk.xutils.tools.net.NetworkUtil;
import com.game.usdk.xutils.tools.utils.LocalUtil;

import java.util.Date;

/**
 * 基础参数,多数情况下都是用于必传的参数
 */
public class GameUBaseParams {
    public static int DEVICE_TYPE_ANDROID = 1;
    public static int DEVICE_TYPE_IOS = 2;
    public String nettype;//网络情况
    public String timestamp;//时间戳
    public String ip;//公网IP
    public String pkgName;//包名
    public String pkgVersionCode;//版本号,code
    public String pkgVersionName;//版本号,name
    public String gid;//游戏ID
    public String game_id;//平台游戏ID
    public String sq_game_id;//V1 平台游戏ID
    public String pid;//平台渠道号,必填
    public String sdkVersion;//SDKVersion
    public String guid;
    public String dev = UserInformation.getInstance().getData_device_code();
    public String device_plate;


    public String pt_code = ""; // 渠道标识,请在SDKInit中配置
    public String referer = ""; // 媒体标识,请在SDKInit中配置
    public String referer_type = ""; // 媒体类型,请在SDKInit中配置
    public String referer_param = ""; // 媒体传递参数,请在SDKInit中配置
    public String ad_type = ""; // 广告类型
    public String ad_param = ""; // 素材版本等
    public String bid = "";
    public String lid = "";
    public String app_param = ""; // APP_PARAM
    public String browser = "";
    public String c_game_id = ""; //体系渠道号
    public String sub_game_id = ""; //体系渠道号
    public String pt_type = "2";
    public String fx_c_game_id; //分销渠道号
    public int deviceType = DEVICE_TYPE_ANDROID;


    public GameUBaseParams(Context context) {
        this.nettype = NetworkUtil.getNetworkName(context);//String  网络类型
        // Milliseconds are divided by 1000 with integer truncation, so 12345678 ms becomes
        // "12345".
        this.timestamp = (new Date().getTime() / 1000) + "";//   int  时间戳
        this.ip = IpUtils.getIpAddressString();//获取,在接口调取的时候调
        this.pkgName = context.getPackageName();//   String 包名
        this.pkgVersionCode = LocalUtil.getPackageVersion(context);//    int 版本号
        this.pkgVersionName = LocalUtil.getPackageVersionName(context);//String 版本号
        // gid and game_id both take the app id; sq_game_id takes the separate value from
        // getSQGameId.
        this.gid = GameUSDK.getInstance().getAppId(); //游戏ID
        this.game_id = GameUSDK.getInstance().getAppId(); //平台游戏ID
        this.sq_game_id = GameUSDK.getInstance().getSQGameId(); //V1 平台游戏ID
        this.pid = GameUSDK.getInstance().getPlatformId();
        this.sdkVersion = "3.17.11";
        this.guid = DataReportManager.getInstance().getGUID();//String
        this.device_plate = DataReportManager.getInstance().getDevicePlatform();//String
        // These assignments replace the empty-string defaults above with whatever the current
        // channel holds, which may itself be empty.
        this.pt_code = DataReportManager.getInstance().getGameChannel().pt_code;
        this.referer = DataReportManager.getInstance().getGameChannel().referer;
        this.referer_type = DataReportManager.getInstance().getGameChannel().referer_type;
        this.referer_param = DataReportManager.getInstance().getGameChannel().referer_param;
        this.ad_type = DataReportManager.getInstance().getGameChannel().ad_type;
        this.ad_param = DataReportManager.getInstance().getGameChannel().ad_param;
        this.bid = DataReportManager.getInstance().getGameChannel().bid;
        this.lid = DataReportManager.getInstance().getGameChannel().lid;
        this.app_param = "jhsdk";
        this.browser = "";
        this.pt_type = DataReportManager.getInstance().getGameChannel().pt_type;
        this.c_game_id = DataReportManager.getInstance().getGameChannel().c_game_id;
        // sub_game_id is filled from c_game_id, so both carry the same value.
        this.sub_game_id = DataReportManager.getInstance().getGameChannel().c_game_id;
        this.fx_c_game_id = DataReportManager.getInstance().getGameChannel().fx_c_game_id;
    }

    /**
     * Declared after the constructor but still set before its body runs, because Java runs field
     * initializers first, in textual order. This also applies to dev above.
     */
    public String phone_model = UserInformation.getInstance().getData_phone_model();
    public String phone_model_name = UserInformation.getInstance().getData_phone_model_name();
    public String os_version = Build.VERSION.RELEASE;
    public String os_sdk_code = "" + Build.VERSION.SDK_INT;
}
