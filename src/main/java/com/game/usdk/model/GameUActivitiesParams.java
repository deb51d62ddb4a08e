package com.game.usdk.model;

import android.content.Context;

import com.game.usdk.GameUSDK;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.xutils.IpUtils;
import com.game.usdk.xutils.tools.net.NetworkUtil;
import com.game.usdk.xutils.tools.utils.LocalUtil;

import java.util.Date;

/**
 * name: 活动中心相关请求模型
 */
public class GameUActivitiesParams {
    /**
     * os below is the string form of this Android value and is not derived from it.
     */
    public static int DEVICE_TYPE_ANDROID = 1;
    public static int DEVICE_TYPE_IOS = 2;
    public String os = "1";//  1：安卓 2：苹果，必选
    public String network;//    String    网络类型，必选
    public String ip;//        String    公网IP，必选
    public String time_stamp;//   int    时间戳，必选
    public String package_name;//  String 包名，必选
    public String version_code;//    int 版本号，CODE，必选
    public String version_name;//    String 版本号，如1.0.0，必选
    public String game_id;//   int 游戏ID，，必选  VIP服获取场次列表必传
    public String sdk_version;//   String SDK版本，如1.0.0，必选
    /**
     * Field initializers run before the constructor body. User fields are read from the current
     * game user at that moment and are not refreshed later.
     */
    public String uid = GameUSDK.getInstance().getGameUser().getUid();//   String 平台用户ID，非登陆接口必选
    public String puid = GameUSDK.getInstance().getGameUser().getPuid();//  String 设备唯一标识，非登陆接口必选
    public String sid;//   String 分区ID，VIP服务请求场次列表必传
    public String sname;//  String 分区名，VIP服务请求场次列表必传
    public String role_id;//  String 角色ID，VIP服务请求场次列表必传
    public String role_name;//  String 角色名，VIP服务请求场次列表必传
    public String pid; //平台ID
    public String user_token = GameUSDK.getInstance().getGameUser().getToken();
    public String device_num = UserInformation.getInstance().getData_device_code();
    public int deviceType = DEVICE_TYPE_ANDROID;
    public String login_account = GameUSDK.getInstance().getGameUser().getUname(); //用户登录用的account
    public String c_game_id; // 体系渠道号
    public String fx_c_game_id; //分销渠道号
    public String refer; //参照,标记推广赚提现
    public String refer_params; //参照参数


    public String ad_param;

    /**
     * Every value is a snapshot taken at construction. Build a new instance to pick up later
     * network, user or channel changes.
     */
    public GameUActivitiesParams(Context context) {
        this.network = NetworkUtil.getNetworkName(context);//String  网络类型
        this.ip = IpUtils.getIpAddressString();//String  公网IP
        // Epoch seconds as text. For example, 1234567890123 ms / 1000 gives "1234567890".
        this.time_stamp = (new Date().getTime() / 1000) + "";//   int  时间戳
        this.package_name = context.getPackageName();//  String 包名
        this.version_code = LocalUtil.getPackageVersion(context);//  CODE 版本号
        this.version_name = LocalUtil.getPackageVersionName(context);//String 版本号字符表示
        this.game_id = GameUSDK.getInstance().getSQGameId(); //int 游戏ID，
        this.pid = GameUSDK.getInstance().getPlatformId();
        // The four zone and role fields always start empty. The caller must fill them for requests
        // that need them, such as the VIP session list.
        this.sid = "";// String 分区ID
        this.sname = "";// String 分区名
        this.role_id = "";// String 角色ID
        this.role_name = "";// String 角色名
        // The same literal appears in GameUBaseParams and GameUDeviceInfo. Changing only one makes
        // requests report different SDK versions.
        this.sdk_version = "3.17.11";//String SDK版本
        this.c_game_id = DataReportManager.getInstance().getGameChannel().c_game_id;
        this.fx_c_game_id = DataReportManager.getInstance().getGameChannel().fx_c_game_id;
        this.refer = DataReportManager.getInstance().getGameChannel().referer;
        this.refer_params = DataReportManager.getInstance().getGameChannel().referer_param;
        this.ad_param = DataReportManager.getInstance().getGameChannel().ad_param;
    }
}
