/*
 * Builds an ordered map of device, package, identifier and channel values at construction and
 * encodes it into one Base64 string. Because it extends LinkedHashMap, entries keep insertion
 * order. The encoded text therefore lists keys in the order the constructor puts them, starting
 * with IC and ending with CHANNEL_ID. Values are read once, when the object is made.
 */
package com.game.usdk.model;

import android.content.Context;
import android.util.Base64;

import com.game.usdk.manager.DataReportManager;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.DBUtil;
import com.game.usdk.xutils.tools.utils.DeviceUUIDFactory;
import com.game.usdk.xutils.tools.utils.ScreenUtil;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

public class GameUDeviceInfo extends LinkedHashMap<String, Object> implements Serializable {
    public static final long serialVersionUID = 1L;

    /**
     * The KEY_ constants are static, so they are ready before this constructor runs even though
     * they are declared below it.
     */
    public GameUDeviceInfo(Context context) {
        put(KEY_IS_CLIENT, "1");
        put(KEY_DEVICEFORM, DataReportManager.getInstance().getDevicePlatform());
        put(KEY_OS_VERSION, UserInformation.getInstance().getData_os_version());
        // Whatever DBUtil returns is stored as is; a null value is later written as empty text by
        // getDeviceInfo.
        put(KEY_ACTIVATION_TIME, DBUtil.getString(context, "db_usdk_game", "key_first_launch_time"));
        put(KEY_DEVICE_CODE, UserInformation.getInstance().getData_device_code());
        put(KEY_PHONE_MODEL, UserInformation.getInstance().getData_phone_model());
        put(KEY_PHONE_MODEL_NAME, UserInformation.getInstance().getData_phone_model_name());
        put(KEY_BROWSER, "");
        put(KEY_ACTIVATION_CODE, DeviceUUIDFactory.getInstance(context).getDeviceUUID());
        // Resolution is pixel width and height joined by '*', e.g. 1080*2340.
        put(KEY_RESOLUTION, ScreenUtil.getInStance(context).getPxWidth() + "*" + ScreenUtil.getInStance(context).getPxHeight());
        put(KEY_PACKAGE_NAME, context.getPackageName());
        put(KEY_PACKAGE_VERSION, UserInformation.getInstance().getData_package_version());
        put(KEY_SDK_VERSION, "3.17.11");
        put(KEY_IDFA, "");
        put(KEY_UEANDROIDID, UserInformation.getInstance().getData_ueandroidid());
        put(KEY_ANDROIDID, UserInformation.getInstance().getData_androidid());
        put(KEY_IMEI, UserInformation.getInstance().getData_imei());
        put(KEY_OAID, DataReportManager.getInstance().getOAID());

        // 渠道号通过反射读取，未集成该SDK时置空
        try {
            // The channel class is looked up by name so the SDK runs without it, and getChannel is
            // static, hence the null receiver. Any Throwable, such as a missing class or method or
            // a non-String result, leaves CHANNEL_ID as an empty string.
            Class<?> HumeSDKClass = Class.forName("com.bytedance.hume.readapk.HumeSDK");
            Method getChannelMethod = HumeSDKClass.getMethod("getChannel", Context.class);
            String channel = (String) getChannelMethod.invoke(null, context);
            put(KEY_CHANNEL_ID, channel);
        } catch (Throwable e) {
            LoggerU.w("KEY_CHANNEL_ID read exception, set NULL!");
            put(KEY_CHANNEL_ID, "");
        }
    }

    //IDFA	设备标识--苹果，安卓传空串
    public static final String KEY_IDFA = "IDFA";
    //OS	系统版本
    public static final String KEY_OS_VERSION = "OS";
    //AT	激活时间
    public static final String KEY_ACTIVATION_TIME = "AT";
    //DC	设备机型码
    public static final String KEY_DEVICE_CODE = "DC";
    //PM	手机品牌
    public static final String KEY_PHONE_MODEL = "PM";
    //PMN	手机型号
    public static final String KEY_PHONE_MODEL_NAME = "PMN";
    //BW	浏览器标识
    public static final String KEY_BROWSER = "BW";
    //AC	手机唯一码
    public static final String KEY_ACTIVATION_CODE = "AC";
    //DF	注册平台
    public static final String KEY_DEVICEFORM = "DF";
    //RL	手机分辨率，宽*高
    public static final String KEY_RESOLUTION = "RL";
    //PN	包名
    public static final String KEY_PACKAGE_NAME = "PN";
    //PV	包版本号
    public static final String KEY_PACKAGE_VERSION = "PV";
    //SDKV	SDK版本号
    public static final String KEY_SDK_VERSION = "SDKV";
    //UEADID     android id
    public static final String KEY_UEANDROIDID = "UEADID";
    //ADID     android id
    public static final String KEY_ANDROIDID = "ADID";
    // IMEI
    public static final String KEY_IMEI = "IMEI";
    //OAID
    public static final String KEY_OAID = "OAID";
    //渠道ID
    public static final String KEY_CHANNEL_ID = "CHANNEL_ID";
    //是否是客户端
    public static final String KEY_IS_CLIENT = "IC";

    /**
     * Joins entries as key=value pairs separated by '|', turning null values into empty text. It
     * then drops the final '|' and Base64-encodes the bytes without line breaks. For example,
     * {IC=1, OAID=null} gives "IC=1|OAID=" before encoding. The map must not be empty: with no
     * entries the substring end is -1, which throws.
     */
    public String getDeviceInfo() {
        StringBuilder deviceInfo = new StringBuilder();
        for (Map.Entry<String, Object> entry : this.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value == null) value = "";
            deviceInfo.append(key).append("=").append(value).append("|");
        }
        String deviceInfoByBase64 = deviceInfo.toString().substring(0, deviceInfo.toString().length() - 1);
        // getBytes uses the platform default charset, so the encoding of non-ASCII values depends
        // on it.
        return Base64.encodeToString(deviceInfoByBase64.getBytes(), Base64.NO_WRAP);
    }
}
