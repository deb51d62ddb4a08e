/*
 * Holds one process-wide record of device, app and session data that other code reads through
 * getters. initCellPhoneInfo fills the device and app fields from DeviceInfo, CommonUtils and
 * DeviceUUIDFactory, and stamps the startup time; until it runs, those fields are null. The
 * remaining fields and flags hold values with no logic of their own. getInstance lazily creates
 * the single shared object. setAppid must be called before initCellPhoneInfo, because init copies
 * appid into the game id only once.
 */
package com.game.usdk.model;

import android.content.Context;

import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.game.usdk.xutils.tools.utils.DeviceUUIDFactory;
import com.galrotor.component.deviceinfo.DeviceInfo;

import java.util.Arrays;
import java.util.Properties;

/**
 * Field access is not synchronized; only the creation of the instance is locked.
 */
public class UserInformation {
    private final static String TAG = "UserInformation";
    /**
     * Null until the first getInstance call creates the shared object.
     */
    private static UserInformation instance = null;
    /**
     * A zero-length array used only as the monitor for getInstance, so the lock object costs
     * almost nothing.
     */
    private static final byte[] lock = new byte[0];
    private Context context;

    private String data_imei;
    private String data_package_name;
    private String data_androidid;
    private String data_ueandroidid;
    private String data_oaid = "";
    private String data_language;
    private String data_country;
    private String data_network_operator_name;
    private String data_screen_resolution;
    private String data_os_version;
    private String data_package_version;
    private String data_package_version_code;
    private String data_phone_brand;
    private String data_phone_manufacturer;
    private String data_phone_model;
    private String data_phone_model_name;
    private String data_game_id;        //游戏ID
    private String data_is_first;       //是否首次安装
    private String data_isdblink;       //是否有deeplink
    private String data_deep_link_url;

    private String data_adbid;
    private String data_adtype;
    private String data_adparam;
    private String data_platform;                  //放渠道ID
    private String data_referer;
    private String data_referer_param;
    private String data_publish_platform;           //发布渠道
    private String data_version_alias;


    private String data_activation_code;            //设备激活码
    private String data_device_code;                //设备唯一码
    private String data_screenresol;                //设备分辨率

    private String appid;

    /**
     * The setter stores the caller's Properties reference without copying it, so later changes by
     * the caller show up here.
     */
    private Properties adConfigProperties;


    private String data_fx_c_game_id;               //分销C端游戏名
    private String data_c_game_id;                  //C端直充游戏名



    private String data_cpu_name;
    private String data_total_memory;
    private String data_fs_total_size;
    private String data_fs_available_size;
    private String data_cpu_abi;


    public String getData_c_game_id() {
        return data_c_game_id;
    }

    public String getData_fx_c_game_id() {
        return data_fx_c_game_id;
    }

    public void setData_c_game_id(String data_c_game_id) {
        this.data_c_game_id = data_c_game_id;
    }

    /**
     * Reads every device value again on each call and overwrites earlier values, including ones
     * set through setters. Callers must run it before reading the device getters, or those getters
     * return null.
     */
    public void initCellPhoneInfo(final Context context) {
        this.context = context;
        this.data_imei = DeviceInfo.getDeviceId();
        this.data_package_name = DeviceInfo.getPackageName();
        this.data_ueandroidid = DeviceInfo.getAndroidId();
        // data_androidid is the result of passing the raw Android ID in data_ueandroidid through
        // CommonUtils.getMd5EncryptionStr, so the two fields differ; callers pick one depending on
        // which form they need.
        this.data_androidid = CommonUtils.getMd5EncryptionStr(data_ueandroidid);
        this.data_language = DeviceInfo.getSystemLanguage();
        this.data_country = DeviceInfo.getSystemCountry();
        this.data_network_operator_name = DeviceInfo.getNetworkOperatorName();
        this.data_screen_resolution = CommonUtils.getScreenResolution(context);
        this.data_os_version = DeviceInfo.getSystemVersion();
        this.data_package_version = DeviceInfo.getAppVersionName();
        // Turns the numeric version code into a string, for example 42 becomes "42".
        this.data_package_version_code = DeviceInfo.getAppVersionCode() + "";
        this.data_phone_brand = DeviceInfo.getDeviceBrand();
        this.data_phone_manufacturer = DeviceInfo.getDeviceManufacturer();
        // Removes every space character, for example "Model X Pro" becomes "ModelXPro". A null
        // model string would throw NullPointerException here.
        this.data_phone_model = DeviceInfo.getDeviceModel().replaceAll(" ", "");
        this.data_phone_model_name = DeviceInfo.getDeviceName();
        // Copies appid at this moment. If setAppid has not run yet, the game id stays null. A
        // later setAppid does not update it; use setData_game_id for that.
        this.data_game_id = appid;
        // Each call clears any earlier value set through setData_is_first.
        this.data_is_first = "";    //默认为""
        this.data_activation_code = DeviceUUIDFactory.getInstance(context).getDeviceUUID();
        this.data_device_code = CommonUtils.getUnionDeviceId(context);
        // Same call as data_screen_resolution, so both start equal but can diverge through their
        // separate setters.
        this.data_screenresol = CommonUtils.getScreenResolution(context);

        this.data_cpu_name = DeviceInfo.getCpuModel();
        this.data_total_memory = DeviceInfo.getFormattedTotalMemory();
        // Arrays.toString gives a bracketed, comma-separated list such as "[a, b]", or "null" if
        // the array is null.
        this.data_cpu_abi =  Arrays.toString(DeviceInfo.getCPUSupportedABIs());
        this.data_fs_available_size = DeviceInfo.getFormattedAvailableStorageSize();
        this.data_fs_total_size = DeviceInfo.getFormattedTotalStorageSize();

        // Converts epoch milliseconds to whole seconds by integer division, which truncates, for
        // example 12,345 ms becomes 12.
        tcSatrtupTime = System.currentTimeMillis()/1000;
        // Resets the login time to zero on every init, so a value set before this call is lost.
        tcLoginTime = 0;
    }

    public String getData_fs_total_size() {
        return data_fs_total_size;
    }

    public String getData_fs_available_size() {
        return data_fs_available_size;
    }

    public String getData_cpu_abi() {
        return data_cpu_abi;
    }

    public String getData_total_memory() {
        return data_total_memory;
    }

    public String getData_cpu_name() {
        return data_cpu_name;
    }

    public String getData_imei() {
        return data_imei;
    }

    public void setData_imei(String data_imei) {
        this.data_imei = data_imei;
    }

    public String getData_package_name() {
        return data_package_name;
    }

    public void setData_package_name(String data_package_name) {
        this.data_package_name = data_package_name;
    }


    public String getData_androidid() {
        return data_androidid;
    }

    public void setData_androidid(String data_androidid) {
        this.data_androidid = data_androidid;
    }

    public String getData_ueandroidid() {
        return data_ueandroidid;
    }

    public void setData_ueandroidid(String data_ueandroidid) {
        this.data_ueandroidid = data_ueandroidid;
    }

    public String getData_language() {
        return data_language;
    }

    public void setData_language(String data_language) {
        this.data_language = data_language;
    }

    public String getData_country() {
        return data_country;
    }


    public String getData_network_operator_name() {
        return data_network_operator_name;
    }


    public String getData_screen_resolution() {
        return data_screen_resolution;
    }

    public String getData_os_version() {
        return data_os_version;
    }

    public void setData_os_version(String data_os_version) {
        this.data_os_version = data_os_version;
    }

    public String getData_package_version() {
        return data_package_version;
    }

    public void setData_package_version(String data_package_version) {
        this.data_package_version = data_package_version;
    }

    public String getData_package_version_code() {
        return data_package_version_code;
    }

    public void setData_package_version_code(String data_package_version_code) {
        this.data_package_version_code = data_package_version_code;
    }

    public String getData_phone_brand() {
        return data_phone_brand;
    }


    public String getData_phone_manufacturer() {
        return data_phone_manufacturer;
    }


    public String getData_phone_model() {
        return data_phone_model;
    }

    public void setData_phone_model(String data_phone_model) {
        this.data_phone_model = data_phone_model;
    }

    public String getData_phone_model_name() {
        return data_phone_model_name;
    }

    public void setData_phone_model_name(String data_phone_model_name) {
        this.data_phone_model_name = data_phone_model_name;
    }

    public String getData_publish_platform() {
        return data_publish_platform;
    }

    public void setData_publish_platform(String data_publish_platform) {
        this.data_publish_platform = data_publish_platform;
    }

    public String getData_referer() {
        return data_referer;
    }

    public String getData_referer_param() {
        return data_referer_param;
    }

    public String getData_adparam() {
        return data_adparam;
    }

    public String getData_adtype() {
        return data_adtype;
    }

    public String getData_adbid() {
        return data_adbid;
    }

    public String getData_platform() {
        return data_platform;
    }

    public String getData_game_id() {
        return data_game_id;
    }

    public void setData_game_id(String data_game_id) {
        this.data_game_id = data_game_id;
    }

    public String getData_is_first() {
        return data_is_first;
    }

    public void setData_is_first(String data_is_first) {
        this.data_is_first = data_is_first;
    }

    public String getData_isdblink() {
        return data_isdblink;
    }

    public void setData_isdblink(String data_isdblink) {
        this.data_isdblink = data_isdblink;
    }

    public String getData_deep_link_url() {
        return data_deep_link_url;
    }

    public void setData_deep_link_url(String data_deep_link_url) {
        this.data_deep_link_url = data_deep_link_url;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }


    /**
     * Both start false and change only through setInit and setLogin. Nothing in this class reads
     * them.
     */
    private boolean isInit = false;
    private boolean isLogin = false;

    private boolean isOpenThirdPartLogin = false;
    private boolean isOpenWXLogin = false;
    private boolean isOpenQQLogin = false;
    private boolean isOpenWBLogin = false;


    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public boolean isOpenWXLogin() {
        return isOpenWXLogin;
    }

    public boolean isOpenQQLogin() {
        return isOpenQQLogin;
    }

    public boolean isOpenWBLogin() {
        return isOpenWBLogin;
    }

    public boolean isOpenThirdPartLogin() {
        return isOpenThirdPartLogin;
    }

    /**
     * Defaults to false and is changed only through setDisplayCode.
     */
    private boolean isDisplayCode = false;

    public boolean isDisplayCode() {
        return isDisplayCode;
    }

    public void setDisplayCode(boolean displayCode) {
        isDisplayCode = displayCode;
    }

    /**
     * Private, so getInstance is the only way to obtain an object.
     */
    private UserInformation() {
    }

    public String getData_device_code() {
        return data_device_code;
    }

    public void setData_device_code(String data_device_code) {
        this.data_device_code = data_device_code;
    }

    public String getData_activation_code() {
        return data_activation_code;
    }

    public void setData_activation_code(String data_activation_code) {
        this.data_activation_code = data_activation_code;
    }


    public String getData_screenresol() {
        return data_screenresol;
    }

    public void setData_screenresol(String data_screenresol) {
        this.data_screenresol = data_screenresol;
    }


    /**
     * The outer null check avoids taking the lock once the instance exists. The inner check stops
     * two threads that both saw null from each creating their own object.
     */
    public static UserInformation getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UserInformation();
                }
            }
        }
        return instance;
    }

    public Properties getAdConfigProperties() {
        return adConfigProperties;
    }

    public void setAdConfigProperties(Properties adConfigProperties) {
        this.adConfigProperties = adConfigProperties;
    }

    /**
     * Startup time in seconds, as written by initCellPhoneInfo. Login time stays zero until a
     * caller sets it.
     */
    private long tcSatrtupTime;
    private long tcLoginTime;

    public long getTcSatrtupTime() {
        return tcSatrtupTime;
    }

    /**
     * Stores the value as given. initCellPhoneInfo writes seconds, so passing seconds keeps both
     * sources consistent.
     */
    public void setTcSatrtupTime(long satrtupTime) {
        tcSatrtupTime = satrtupTime;
    }

    public long getTcLoginTime() {
        return tcLoginTime;
    }

    public void setTcLoginTime(long loginTime) {
        tcLoginTime = loginTime;
    }


}
