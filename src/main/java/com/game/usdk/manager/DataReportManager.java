/*
 * Collects game, device and channel data into string maps and posts them to remote reporting
 * endpoints through SDKNetworkApi, logging how each request ends. One shared instance holds the
 * channel data, the device identifiers and the zone last sent by reportGameData, and the activity
 * click report reuses that zone. reportGameData filters the data type, passes select-server,
 * create-role and enter-game data to reportGameDataTrackEvent, then builds and signs its request.
 * reportDeviceInfo sends the activation packet and keeps a flag so it is not resent while one is
 * pending or after it succeeded. setGameChannel must be called before any of the three network
 * reports, since each reads channel fields.
 */
package com.game.usdk.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.game.usdk.GameUSDK;
import com.game.usdk.interfaces.IData;
import com.game.usdk.model.GameUChannel;
import com.game.usdk.model.GameUDeviceInfo;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.TrackEventEnum;
import com.game.usdk.model.UserInformation;
import com.game.usdk.xutils.http.net.SDKNetworkApi;
import com.game.usdk.xutils.http.net.SDKNetworkCallback;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.net.NetworkUtil;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.game.usdk.xutils.tools.utils.DBUtil;
import com.game.usdk.xutils.tools.utils.DeviceUUIDFactory;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 基础数据上报类
 */
public class DataReportManager implements IData {

    /**
     * Created on the first getInstance call; every later call returns this same object, so all
     * fields below are shared by every caller.
     */
    private static DataReportManager instance;
    private final Gson gson = new Gson();

    /**
     * Defaults to "android" and is sent as the deviceform field of the activation packet.
     */
    private String devicePlatform = "android";  //设备，测试值：android ios


    private DataReportManager() {
    }

    /**
     * Read by reportGameData, reportActivityFloatClickEvent and reportDeviceInfo without a null
     * check, so it has to be set before any of them runs.
     */
    private GameUChannel gameChannel; //基础通道数据信息
    /**
     * Rebuilt from scratch on each reportDeviceInfo call that gets past the isReportActive check.
     */
    private HashMap<String, String> activeDataMap;

    /**
     * Holds the zone ID from the last reportGameData call that passed the type check, and is empty
     * before that.
     */
    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    /**
     * Set to true just before the activation request is posted and set back to false by its error
     * callbacks, so a later reportDeviceInfo call can try again after a failure.
     */
    private boolean isReportActive = false; //是否已发送激活数据包

    /**
     * Kept only in this field, so getGUID creates a new value the first time it is called in each
     * process.
     */
    private String GUID = "";
    private String OAID = ""; //移动开发者联合会提出了用于替代Android ID和IMEI等设备标识符的新方案，官方称为OAID(即移动智能终端补充设备标识体系)，用于给广大开发者提供设备唯一标识。
    private String serverId = "";
    private String serverName = "";

    public String getOAID() {
        return OAID;
    }

    public void setOAID(String OAID) {
        this.OAID = OAID;
    }

    public String getGUID() {
        // The empty check makes the UUID get created once; the body and the sign of the same
        // request then use the same value.
        if (TextUtils.isEmpty(GUID)) {
            GUID = UUID.randomUUID().toString();
        }
        return GUID;
    }

    public static DataReportManager getInstance() {
        if (instance == null) {
            instance = new DataReportManager();
        }
        return instance;
    }

    public GameUChannel getGameChannel() {
        return gameChannel;
    }

    public void setGameChannel(GameUChannel gameChannel) {
        this.gameChannel = gameChannel;
    }

    /**
     * 设置设备的平台类型
     */
    public void setDevicePlatform(String devicePlatform) {
        this.devicePlatform = devicePlatform;
    }

    /**
     * 获取设备的平台类型
     */
    public String getDevicePlatform() {
        return devicePlatform;
    }

    /**
     * 上报游戏数据
     */
    public void reportGameData(Context activity, GameUGameData gameData) {
        LoggerU.i("=> reportGameData ");
        if (gameData == null) {
            return;
        }
        // Only these seven type constants are accepted; any other type is logged and dropped
        // before tracking or any network call happens.
        if (gameData.getDataType() != GameUGameData.GAMEDATA_TYPE_PRE_ENTER_GAME && gameData.getDataType() != GameUGameData.GAMEDATA_TYPE_SELECT_SERVER
                && gameData.getDataType() != GameUGameData.GAMEDATA_TYPE_CREATE_ROLE && gameData.getDataType() != GameUGameData.GAMEDATA_TYPE_ENTER_GAME
                && gameData.getDataType() != GameUGameData.GAMEDATA_TYPE_ROLE_UPDATE && gameData.getDataType() != GameUGameData.GAMEDATA_TYPE_INGOT_CONSUME
                && gameData.getDataType() != GameUGameData.GAMEDATA_TYPE_POWER_CHANGE) {
            LoggerU.e("错误的类型：" + gameData.getDataType());
            return;
        }

        // Runs before the request is built, and sends its own tracking event only for the
        // select-server, create-role and enter-game types.
        reportGameDataTrackEvent(gameData);

        /** 请求参数 */
        HashMap<String, String> reqMap = new HashMap<String, String>();
        // Prefixing with "" turns each getter result into a string; a getter that returns a null
        // object gives the text "null".
        String sid = "" + gameData.getDataType(); //	游戏数据上报类型
        // Storing the zone on the instance is a side effect that getServerId, getServerName and
        // reportActivityFloatClickEvent read later.
        serverId = "" + gameData.getZoneId(); //	区服ID
        serverName = "" + gameData.getZoneName(); //	区服名
        String roleId = "" + gameData.getRoleId();
        String roleName = "" + gameData.getRoleName();
        String roleCTime = "" + gameData.getRoleCTime();
        String roleMTime = "" + gameData.getRoleLevelMTime();
        String roleLevel = "" + gameData.getRoleLevel();
        String roleBronLevel = "" + gameData.getRoleBronLevel();
        String roleType = "" + gameData.getRoleType();
        String rolevipLevel = "" + gameData.getVipLevel();
        String partyName = "" + gameData.getPartyName();
        String totleCoin = "" + gameData.getTotleCoin();
        String remainCoin = "" + gameData.getRemainCoin();
        String consumeCoin = "" + gameData.getConsumeCoin();
        String consumeTime = "" + gameData.getConsumeTime();
        String productId = "" + gameData.getProductId();
        String productName = "" + gameData.getProductName();
        String productPrice = "" + gameData.getProductPrice();
        String power = "" + gameData.getPower();
        String powerRanking = "" + gameData.getRanking();
        String powerChangeTime = "" + gameData.getPowerChangeTime();

        String pdata = "" + gameData.getPdata();

        // Whole seconds since the epoch, e.g. 1712345678901 ms becomes "1712345678"; the same
        // string goes into both the body and the sign.
        String time = "" + System.currentTimeMillis() / 1000; // 秒数
        String gid = "" + GameUSDK.getInstance().getAppId();
        String pid = "" + GameUSDK.getInstance().getPlatformId();
        // getGameUser() is dereferenced directly, so a game user must be set before this report.
        String uid = "" + GameUSDK.getInstance().getGameUser().getUid();//	系统从登录帐号获得
        String login_account = "" + GameUSDK.getInstance().getGameUser().getUname();
        String deviceInfo = new GameUDeviceInfo(activity).getDeviceInfo();
        // The whole gameData object is serialized with Gson and sent again below as Base64 in
        // extData.
        String extData = gson.toJson(gameData);

        reqMap.put("game_id", GameUSDK.getInstance().getAppId());
        reqMap.put("sq_game_id", GameUSDK.getInstance().getSQGameId());
        // sub_game_id and c_game_id both carry the channel's c_game_id value.
        reqMap.put("sub_game_id", getGameChannel().c_game_id);
        reqMap.put("c_game_id", getGameChannel().c_game_id);
        reqMap.put("pt_code", getGameChannel().pt_code);

        reqMap.put("guid", getGUID());
        reqMap.put("gid", gid);
        reqMap.put("pid", pid);
        reqMap.put("sid", sid);
        reqMap.put("uid", uid);
        reqMap.put("login_account", login_account);
        reqMap.put("device_info", deviceInfo);
        reqMap.put("referer_info", getInstance().getGameChannel().referer_type);
        reqMap.put("time", time);

        reqMap.put("zone_id", serverId);
        reqMap.put("zone_name", serverName);

        reqMap.put("role_id", roleId);
        reqMap.put("role_name", roleName);
        reqMap.put("role_level", roleLevel);
        reqMap.put("role_level_born", roleBronLevel);
        reqMap.put("role_level_vip", rolevipLevel);
        reqMap.put("role_type", roleType);
        reqMap.put("role_create_time", roleCTime);
        reqMap.put("role_upgrade_time", roleMTime);
        reqMap.put("party_name", partyName);
        reqMap.put("power", power);
        reqMap.put("power_ranking", powerRanking);
        reqMap.put("power_change_time", powerChangeTime);

        reqMap.put("totle_coin", totleCoin);
        reqMap.put("consume_coin", consumeCoin);
        reqMap.put("remain_coin", remainCoin);
        reqMap.put("consume_time", consumeTime);
        reqMap.put("cp_product_id", productId);
        reqMap.put("cp_product_name", productName);
        reqMap.put("cp_product_price", productPrice);

        reqMap.put("pdata", pdata);
        if (!TextUtils.isEmpty(extData)) {
            // NO_WRAP keeps the Base64 text on one line; getBytes() with no charset uses the
            // platform default, which is UTF-8 on Android.
            reqMap.put("extData", Base64.encodeToString(extData.getBytes(), Base64.NO_WRAP));
        }

        // The sign is the MD5 of GUID, gid, sid, pid and time plus a fixed key, joined in that
        // order with no separator; fields outside this string, such as role or coin data, are not
        // covered by it.
        String sign = CommonUtils
                .getMd5EncryptionStr(
                        getGUID() + gid + sid + pid + time + "YOUR_SIGN_KEY");
        reqMap.put("sign", sign);

        GameUChannel.wrapperChannelData(reqMap);

        SDKNetworkApi sdkNetworkApi = new SDKNetworkApi(activity, false);
        String url = "https://api.report-service.example/index.php?c=android_sdk";

        sdkNetworkApi.postRequest(url, reqMap, new SDKNetworkCallback() {

            @Override
            public void onSuccess(int code, String msg, String originalResult) {
                // All three callbacks only log, tagged with the data type; a failed report is not
                // retried.
                LoggerU.i(" GAMEU reportGameData type:" + sid + " ,callbackSuccess:" + msg);
            }

            @Override
            public void onError(int code, String error, String originalResult) {
                LoggerU.e(" GAMEU reportGameData type:" + sid + " ,callbackError: " + error);
            }

            @Override
            public void onNetError(String errorMsg) {
                LoggerU.e(" GAMEU reportGameData type:" + sid + " ,callbackError: " + errorMsg);
            }
        });

    }

    /**
     * Sends a click event for an activity; it returns early when eventStr is empty. sid and sname
     * come from the last reportGameData call, so they are empty strings if none has run yet.
     */
    public void reportActivityFloatClickEvent(final Context context, String eventStr, String activityId) {
        LoggerU.i("reportActivityFloatClickEvent(), event:" + eventStr);

        if (TextUtils.isEmpty(eventStr))
            return;

        HashMap<String, String> reportData = new HashMap<>();

        reportData.put("la", GameUSDK.getInstance().getGameUser().getUname());
        reportData.put("sid", serverId);
        reportData.put("sname", serverName);
        reportData.put("client_type", "37-sdk");
        reportData.put("e3", activityId);     //== 目前是以活动的ID为标识
        reportData.put("e4", "1");
        reportData.put("e5", eventStr);
        reportData.put("e9", GameUSDK.getInstance().getSQGameId());
        // Seconds since the epoch, computed the same way as in reportGameData.
        reportData.put("e10", "" + System.currentTimeMillis() / 1000);
        reportData.put("e11", "sdk");
        reportData.put("e12", getGameChannel().c_game_id);

        SDKNetworkApi sdkNetworkApi = new SDKNetworkApi(context, false);
        sdkNetworkApi.postRequest("https://datain.activity-report.example/api/v1/gn/game/platform/activity/click?apikey=YOUR_API_KEY&id=17",
                reportData, new SDKNetworkCallback() {
            @Override
            public void onSuccess(int errcode, String state, String data) {
                LoggerU.i("reportActivityFloatClickEvent success!" + state);
            }

            @Override
            public void onError(int errcode, String errorMessage, String data) {
                LoggerU.e("reportActivityFloatClickEvent onError! code:" + errcode + ",msg:" + errorMessage);
            }

            @Override
            public void onNetError(String errorMsg) {
                LoggerU.e("reportActivityFloatClickEvent onNetError! msg:" + errorMsg);
            }
        });
    }

    /**
     * 游戏数据埋点事件的上报，相应的游戏数据type,有特定的埋点事件与之相对应
     */
    private void reportGameDataTrackEvent(GameUGameData gameData) {


        if (gameData == null) {
            LoggerU.e("reportGameDataTrackEvent() error!  gameData is NULL!");
            return;
        }
        int dType = gameData.getDataType();
        // Only these three types produce a tracking event; the other types that reportGameData
        // accepts, such as role update, end here with an error log.
        if (dType != GameUGameData.GAMEDATA_TYPE_SELECT_SERVER && dType != GameUGameData.GAMEDATA_TYPE_CREATE_ROLE && dType != GameUGameData.GAMEDATA_TYPE_ENTER_GAME) {
            LoggerU.e("reportGameDataTrackEvent error! invalid data type!" + dType);
            return;
        }

        try {
            // The keys are sent exactly as spelled here, so the receiving side must read these
            // same names.
            JSONObject extInfoObj = new JSONObject();
            extInfoObj.put("sever_id", gameData.getZoneId());//等价于 区服ID
            extInfoObj.put("sever_name", gameData.getZoneName()); //等价于 区服名称
            extInfoObj.put("role_id", gameData.getRoleId()); //角色ID
            extInfoObj.put("role_name", gameData.getRoleName()); //角色名称

            // Converted once and shared by whichever of the three branches below matches.
            String extStr = "" + extInfoObj.toString();

            // 1001 选择服
            if (dType == GameUGameData.GAMEDATA_TYPE_SELECT_SERVER) {
                // dType holds a single value, so at most one of these three branches runs per
                // call.
                reportEvent(TrackEventEnum.GAME_SELECT_SERVER, extStr);
            }
            // 1002 创建角色
            if (dType == GameUGameData.GAMEDATA_TYPE_CREATE_ROLE) {
                reportEvent(TrackEventEnum.GAME_CREATE_ROLE, extStr);
            }
            // 1003 进入游戏（登录）
            if (dType == GameUGameData.GAMEDATA_TYPE_ENTER_GAME) {
                reportEvent(TrackEventEnum.GAME_ENTER_GAME, extStr);
            }
        } catch (Exception e) {
            // JSON building errors are only printed; no tracking event is sent in that case.
            e.printStackTrace();

        }
    }


    /**
     * 上报设备信息
     */
    public synchronized void reportDeviceInfo(Context context) {
        // Passing null extra makes pdata an empty string in the activation packet.
        reportDeviceInfo(context, null);
    }

    /**
     * Synchronized on the shared instance, so two threads cannot both pass the isReportActive
     * check and build the map at the same time.
     */
    public synchronized void reportDeviceInfo(Context context, Map<String, String> extra) {
        String imei = UserInformation.getInstance().getData_imei();
        String oaid = getInstance().getOAID();
        LoggerU.i("=> reportDeviceInfo，IMEI=" + imei + ", OAID=" + oaid);

        // Returns early both while an earlier request is still pending and after one has
        // succeeded, because the flag is set before posting.
        if (isReportActive) {
            LoggerU.w("激活数据已发送过，不再发送！");
            return;
        }

        activeDataMap = new HashMap<String, String>();

        activeDataMap.put("deviceform", getInstance().getDevicePlatform());
        activeDataMap.put("imei", UserInformation.getInstance().getData_imei());
        activeDataMap.put("oaid", getInstance().getOAID());
        activeDataMap.put("androidid", UserInformation.getInstance().getData_androidid());
        activeDataMap.put("ueandroidid", UserInformation.getInstance().getData_ueandroidid());
        activeDataMap.put("language", UserInformation.getInstance().getData_language());
        // mac and idfa are always sent as empty strings.
        activeDataMap.put("mac", "");
        activeDataMap.put("net_type", NetworkUtil.getNetworkName(context));
        activeDataMap.put("package_name", context.getPackageName());
        activeDataMap.put("os_version", UserInformation.getInstance().getData_os_version());
        activeDataMap.put("package_version", UserInformation.getInstance().getData_package_version());
        activeDataMap.put("phone_brand", UserInformation.getInstance().getData_phone_brand());
        activeDataMap.put("phone_mf", UserInformation.getInstance().getData_phone_manufacturer());
        activeDataMap.put("phone_model", UserInformation.getInstance().getData_phone_model());
        activeDataMap.put("phone_model_name", UserInformation.getInstance().getData_phone_model_name());
        activeDataMap.put("sdk_version", "3.17.11");
        activeDataMap.put("gid", GameUSDK.getInstance().getAppId());
        activeDataMap.put("game_id", GameUSDK.getInstance().getAppId());
        activeDataMap.put("sq_game_id", GameUSDK.getInstance().getSQGameId());
        activeDataMap.put("sub_game_id", getGameChannel().c_game_id);
        // Defaults to true when nothing is stored, giving "1"; this method only reads these stored
        // values and never writes them.
        boolean isFirst = DBUtil.getBoolean(context, "db_usdk_game", "key_is_first", true);
        String activeTime = DBUtil.getString(context, "db_usdk_game", "key_first_launch_time");
        // The activation code comes from DeviceUUIDFactory for this context.
        String activeCode = DeviceUUIDFactory.getInstance(context).getDeviceUUID();
        activeDataMap.put("is_firstlaunch", isFirst ? "1" : "0");
        activeDataMap.put("activation_code", activeCode);
        activeDataMap.put("device_code", UserInformation.getInstance().getData_device_code());
        activeDataMap.put("activation_time", activeTime);
        activeDataMap.put("resolution", UserInformation.getInstance().getData_screen_resolution());
        activeDataMap.put("launch_time", "" + System.currentTimeMillis() / 1000);
        activeDataMap.put("launch_game", GameUSDK.getInstance().getSQGameId());

        activeDataMap.put("pt_code", getGameChannel().pt_code);
        activeDataMap.put("third_platform", getGameChannel().third_platform);
        activeDataMap.put("plat_form", getGameChannel().plat_form);
        activeDataMap.put("browser", getGameChannel().browser);
        activeDataMap.put("referer_type", getGameChannel().referer_type);
        activeDataMap.put("referer", getGameChannel().referer);
        activeDataMap.put("referer_param", getGameChannel().referer_param);
        activeDataMap.put("ad_param", getGameChannel().ad_param);
        activeDataMap.put("ad_type", getGameChannel().ad_type);
        activeDataMap.put("bid", getGameChannel().bid);
        activeDataMap.put("lid", getGameChannel().lid);
        activeDataMap.put("idfa", "");
        activeDataMap.put("pt_type", getGameChannel().pt_type);

        String time = "" + System.currentTimeMillis() / 1000; // 秒数
        String gid = "" + GameUSDK.getInstance().getAppId();
        String pid = "" + GameUSDK.getInstance().getPlatformId();
        String uid = "" + GameUSDK.getInstance().getGameUser().getUid(); //系统从登录帐号获得
        String login_account = "" + GameUSDK.getInstance().getGameUser().getUname();
        String deviceInfo = new GameUDeviceInfo(context).getDeviceInfo();

        activeDataMap.put("guid", getGUID());
        activeDataMap.put("pid", pid);
        // 2000是激活的SID   默认激活sid = 2000
        activeDataMap.put("sid", "2000");
        // time is in whole seconds and is reused in the sign below.
        activeDataMap.put("time", time);
        activeDataMap.put("uid", uid);
        activeDataMap.put("login_account", login_account);
        activeDataMap.put("device_info", deviceInfo);
        activeDataMap.put("extData", "");

        String pdata = "";
        // Turns extra into a JSON object string, e.g. {a=1} gives pdata {"a":"1"}; a null or empty
        // map leaves pdata as "".
        if (extra != null && !extra.isEmpty()) {
            JSONObject jsonObject = new JSONObject();
            Set<String> keySet = extra.keySet();
            try {
                for (String key : keySet) {
                    jsonObject.put(key, extra.get(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            pdata = jsonObject.toString();
        }

        activeDataMap.put("pdata", pdata);

        // The literal "2000" must match the sid value put into the map above, or the sign will not
        // match the body.
        String sign = CommonUtils.getMd5EncryptionStr(
                getGUID() + gid + "2000" + pid + time + "YOUR_SIGN_KEY");
        activeDataMap.put("sign", sign);

        // Setting the flag before posting makes calls made while the request is pending return
        // early at the check above.
        isReportActive = true;

        SDKNetworkApi sdkNetworkApi = new SDKNetworkApi(context, false);
        sdkNetworkApi.postRequest("https://api.report-service.example/index.php?c=android_sdk", activeDataMap, new SDKNetworkCallback() {
            @Override
            public void onSuccess(int errcode, String state, String data) {
                LoggerU.i("active data report success!" + state);
                isReportActive = true;
            }

            @Override
            public void onError(int errcode, String errorMessage, String data) {
                LoggerU.e("active data report onError! code:" + errcode + ",msg:" + errorMessage);
                // Clearing the flag on error lets the next reportDeviceInfo call resend the
                // activation packet.
                isReportActive = false;
            }

            @Override
            public void onNetError(String errorMsg) {
                LoggerU.e("active data report onNetError! msg:" + errorMsg);
                isReportActive = false;
            }
        });

    }

    /**
     * Returns early on a null event or when the SDK has no context; otherwise it only logs the
     * event and its extra info and posts nothing.
     */
    public void reportEvent(TrackEventEnum eventEnum, String extInfo) {
        if (eventEnum == null)
            return;
        Context context = GameUSDK.getInstance().getContext();
        if (context == null)
            return;
        LoggerU.i("=> Event :" + eventEnum + " , extInfo=" + extInfo);
    }

}
