/*
 * Collects app, device, system, network and advertising-ID data through one static API, caching
 * most values in shared static fields of DeviceStore so each is read from the platform at most
 * once per process. Callers must run init first, because almost every method dereferences
 * appContext, which only init assigns. Synchronous getters return a value directly and substitute
 * an empty string or a fixed fallback when a value is absent. The three ID getters look in memory,
 * then a persisted cache, and only then ask OaidManager, reporting through the listener. Several
 * lookups depend on the SDK level and on the phone-state permission.
 */
package com.galrotor.component.deviceinfo;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.galrotor.base.common.util.FormatUtils;
import com.galrotor.base.common.util.Preconditions;
import com.galrotor.component.deviceinfo.device.DeviceStore;
import com.galrotor.component.deviceinfo.device.RomInfo;
import com.galrotor.component.deviceinfo.oaid.OaidCache;
import com.galrotor.component.deviceinfo.oaid.OaidHelper;
import com.galrotor.component.deviceinfo.oaid.OaidManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 设备信息，提供如PackageName,VersionName, VersionCode,
 * 设备型号,Android版本,Android Id,设备序列号,Rom版本,MAC地址,屏幕尺寸,RAM,ROM...等。
 */
@SuppressWarnings({"unused", "JavadocBlankLines"})
public final class DeviceInfo {

    /**
     * 无ID空白常量。
     */
    public static final String NO_ID = "";

    // Log tag shared by every warning and info message in this class.
    public static final String TAG = "DeviceInfo";

    // Set once by init and read by nearly every getter, so calling any getter before init fails on
    // a null context.
    public static Context appContext;
    // Created by init and used by the three ID getters to dispatch cached results or start a
    // request.
    public static OaidManager oaidManager;

    /**
     * 初始化初始化。
     *
     * @param context 应用上下文。由于只支持应用级Context，参数会在函数内自动转换为Application Context，使用时注意不要导致内存泄露。
     * @param signerData OAID签名
     */
    public static void init(Context context, String signerData) {
        // Checked before the early return, so a null context is rejected even when init has
        // already run.
        Preconditions.checkNotNull(context);
        // Makes init idempotent: the first successful call fixes the context and OAID setup, and
        // later calls, including ones passing a different signerData, change nothing.
        if (DeviceInfo.appContext != null) {
            return;
        }
        DeviceInfo.appContext = context.getApplicationContext();
        // 取不到应用级Context时包装传入的Context
        if (DeviceInfo.appContext == null) {
            // The wrapper's getApplicationContext falls back to the captured context when the base
            // returns null, so later calls on appContext.getApplicationContext() never get null
            // from it.
            DeviceInfo.appContext = new ContextWrapper(context) {
                @Override
                public Context getApplicationContext() {
                    Context appContext = super.getApplicationContext();
                    if (appContext != null) {
                        return appContext;
                    } else {
                        return context;
                    }
                }
            };
        }
        oaidManager = new OaidManager();
        Context applicationContext = DeviceInfo.appContext;
        // This process-wide flag keeps the provider and helper from being initialized twice, even
        // if a new OaidManager is built.
        if (!OaidManager.initialized) {
            OaidManager.initialized = true;
            // The preferences store is assigned before the provider and the optional helper are
            // initialized, so it is in place by the time they run.
            OaidCache.preferences = applicationContext.getApplicationContext()
                    .getSharedPreferences("sp_oaid_cache", Context.MODE_PRIVATE);
            OaidManager.provider.init(applicationContext, signerData);
            OaidHelper helper = OaidManager.helper;
            if (helper != null) {
                helper.init(applicationContext, signerData);
            }
        }
    }

    /**
     * 生成随机UUID字符串。
     *
     * @return UUID字符串。
     */
    public static String generateRandomUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * 获取应用包名。
     *
     * @return 应用的包名。
     */
    public static String getPackageName() {
        return DeviceInfo.appContext.getPackageName();
    }

    /**
     * 获取应用名称。
     *
     * @return 应用的名称。
     */
    public static String getAppName() {
        // Starts empty so a missing package leaves the result as an empty string instead of null.
        String appName = "";
        try {
            PackageManager packageManager = DeviceInfo.appContext.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(DeviceInfo.appContext.getPackageName(), 0);
            CharSequence label = packageManager.getApplicationLabel(applicationInfo);
            appName = label.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * 获取应用版本号。
     *
     * @return 应用的版本号。
     */
    public static String getAppVersionName() {
        // A null cached name means not yet loaded; a failed lookup leaves it null, so the next
        // call tries again.
        if (DeviceStore.appVersionName == null) {
            try {
                DeviceStore.appVersionName = DeviceInfo.appContext.getPackageManager()
                        .getPackageInfo(DeviceInfo.appContext.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        String versionName = DeviceStore.appVersionName;
        return versionName == null ? "" : versionName;
    }

    /**
     * 获取应用版本号码。
     *
     * @return 应用的版本号码。
     */
    public static long getAppVersionCode() {
        // A negative cached code is treated as not loaded; on failure it stays negative, is
        // retried next call, and max reports it as 0.
        if (DeviceStore.appVersionCode < 0L) {
            try {
                PackageInfo packageInfo = DeviceInfo.appContext.getPackageManager()
                        .getPackageInfo(DeviceInfo.appContext.getPackageName(), 0);
                // From API 28 the long code is read; older releases widen the int versionCode into
                // the long field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    DeviceStore.appVersionCode = packageInfo.getLongVersionCode();
                } else {
                    DeviceStore.appVersionCode = packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return Math.max(DeviceStore.appVersionCode, 0L);
    }

    /**
     * 获取AAID。
     *
     * @param listener 结果回调。
     */
    public static void getAAID(OnOaidListener listener) {
        OaidManager manager = DeviceInfo.oaidManager;
        Log.i(TAG, "start get AAID");
        // 类型3：AAID
        if (OaidManager.aaid != null) {
            manager.dispatchResult(3, listener);
        } else {
            String cachedAaid = OaidCache.getCachedId(3);
            Log.i(TAG, "cachedAAID:" + cachedAaid);
            if (!TextUtils.isEmpty(cachedAaid)) {
                OaidManager.aaid = cachedAaid;
                manager.dispatchResult(3, listener);
                // A cache hit both answers the listener and is passed to onIdObtained, so the rest
                // of the manager sees the same value as a fetched one.
                manager.onIdObtained(3, cachedAaid);
            } else {
                manager.requestId(3, null, listener);
            }
        }
    }

    /**
     * 获取OAID，x86设备直接返回空字符串。
     *
     * @param listener 结果回调。
     */
    public static void getOAID(OnOaidListener listener) {
        // Only the first, preferred ABI is checked; for example, a list whose first entry contains
        // "x86" sends the listener an empty string at once, and no cache or manager is touched.
        String[] list = getCPUSupportedABIs();
        if (!Arrays.asList(list).get(0).contains("x86")) {
            OaidManager manager = DeviceInfo.oaidManager;
            Log.i(TAG, "start get OAID");
            // 类型1：OAID
            if (OaidManager.oaid != null) {
                manager.dispatchResult(1, listener);
            } else {
                String cachedOaid = OaidCache.getCachedId(1);
                Log.i(TAG, "cachedOAID:" + cachedOaid);
                // An empty cached string counts as absent and falls through to requestId, like a
                // missing one.
                if (!TextUtils.isEmpty(cachedOaid)) {
                    OaidManager.oaid = cachedOaid;
                    manager.dispatchResult(1, listener);
                    manager.onIdObtained(1, cachedOaid);
                } else {
                    manager.requestId(1, null, listener);
                }
            }
        } else {
            // Answered synchronously on the caller's thread.
            listener.onSuccess("");
        }
    }

    /**
     * 获取VAID。
     *
     * @param listener 结果回调。
     */
    public static void getVAID(OnOaidListener listener) {
        OaidManager manager = DeviceInfo.oaidManager;
        Log.i(TAG, "start get VAID");
        // 类型2：VAID
        if (OaidManager.vaid != null) {
            manager.dispatchResult(2, listener);
        } else {
            // Same memory, cache and request order as the other two IDs, for type 2.
            String cachedVaid = OaidCache.getCachedId(2);
            Log.i(TAG, "cachedVAID:" + cachedVaid);
            if (!TextUtils.isEmpty(cachedVaid)) {
                OaidManager.vaid = cachedVaid;
                manager.dispatchResult(2, listener);
                manager.onIdObtained(2, cachedVaid);
            } else {
                manager.requestId(2, null, listener);
            }
        }
    }

    /**
     * 获取CPU支持ABI类型。
     *
     * @return ABI类型组。
     */
    public static String[] getCPUSupportedABIs() {
        // The ABI list is computed once; below API 21 it is built from the primary ABI plus the
        // secondary one only when that is non-empty, giving one or two entries.
        if (DeviceStore.cpuSupportedAbis == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                DeviceStore.cpuSupportedAbis = Build.SUPPORTED_ABIS;
            } else {
                String abi2 = Build.CPU_ABI2;
                if (!TextUtils.isEmpty(abi2)) {
                    DeviceStore.cpuSupportedAbis = new String[]{Build.CPU_ABI, abi2};
                } else {
                    DeviceStore.cpuSupportedAbis = new String[]{Build.CPU_ABI};
                }
            }
        }
        String[] abis = DeviceStore.cpuSupportedAbis;
        // Callers such as getOAID index element 0, so the fallback keeps a one-element array
        // instead of returning null.
        return abis == null ? new String[]{"unknown"} : abis;
    }

    /**
     * 判断是否运行在鸿蒙操作系统上。
     *
     * @return 是否是鸿蒙。
     */
    public static boolean isHarmonyOS() {
        if (DeviceStore.harmonyOS == null) {
            try {
                // A vendor build class is loaded by reflection and its getOsBrand method invoked;
                // the result must equal "harmony" exactly.
                Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
                DeviceStore.harmonyOS = "harmony".equals(buildExClass.getMethod("getOsBrand").invoke(buildExClass));
            } catch (Throwable e) {
                // Any failure, including a missing class, caches false, so reflection runs at most
                // once per process.
                DeviceStore.harmonyOS = Boolean.FALSE;
                Log.w(TAG, "Not harmony os.");
            }
        }
        Boolean harmonyOS = DeviceStore.harmonyOS;
        return harmonyOS != null && harmonyOS;
    }

    /**
     * 获取设备的AndroidID。
     *
     * @return 设备AndroidID。
     */
    public static String getAndroidId() {
        if (DeviceStore.androidId == null) {
            try {
                // If the setting returns null the field stays null and is read again next call; an
                // exception instead caches an empty string for good.
                DeviceStore.androidId = Settings.Secure.getString(DeviceInfo.appContext.getContentResolver(), "android_id");
            } catch (Throwable e) {
                DeviceStore.androidId = "";
                e.printStackTrace();
            }
        }
        String androidId = DeviceStore.androidId;
        return androidId != null ? androidId : "";
    }

    /**
     * 获取设备的序列号。
     * <p>
     * Android 8.0至Android 9需要相应权限，否则返回空字符串。<br/>
     * 对于规定以外的设备序列号持有者应该有所选择的获取并使用。
     *
     * @return 设备的序列号。
     */
    public static String getDeviceSerialNumber() {
        if (DeviceStore.serialNumber == null) {
            int sdkInt = Build.VERSION.SDK_INT;
            // On API 26 to 28 the serial needs the phone-state permission; without it the field
            // stays null, so a later call after the permission is granted can still succeed.
            if (sdkInt >= Build.VERSION_CODES.O && sdkInt < Build.VERSION_CODES.Q) {
                if (DeviceStore.hasPhoneStatePermission(DeviceInfo.appContext)) {
                    DeviceStore.serialNumber = Build.getSerial();
                } else {
                    Log.w(TAG, "getDeviceSerialNumber() no permission.");
                }
            } else {
                DeviceStore.serialNumber = Build.SERIAL;
            }
        }
        String serialNumber = DeviceStore.serialNumber;
        return serialNumber == null ? "" : serialNumber;
    }

    /**
     * 获取设备的MAC地址。
     *
     * @return 设备的MAC地址。
     */
    public static String getMacAddress() {
        if (DeviceStore.macAddress == null) {
            int sdkInt = Build.VERSION.SDK_INT;
            // On API 23 to 29 the address is read from the wlan0 interface; other levels ask the
            // Wi-Fi service's connection info.
            if (sdkInt >= Build.VERSION_CODES.M && sdkInt < Build.VERSION_CODES.R) {
                try {
                    Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                    if (networkInterfaces != null) {
                        while (networkInterfaces.hasMoreElements()) {
                            NetworkInterface networkInterface = networkInterfaces.nextElement();
                            if (TextUtils.equals(networkInterface.getName(), "wlan0")) {
                                byte[] hardwareAddress = networkInterface.getHardwareAddress();
                                if (hardwareAddress != null && hardwareAddress.length > 0) {
                                    StringBuilder builder = new StringBuilder();
                                    for (byte value : hardwareAddress) {
                                        // Each byte becomes two uppercase hex digits plus a colon,
                                        // so six bytes give 17 characters after the trailing colon
                                        // is removed, e.g. "0A:1B:2C:3D:4E:5F".
                                        builder.append(String.format("%02X:", value));
                                    }
                                    if (builder.length() > 0) {
                                        builder.deleteCharAt(builder.length() - 1);
                                    }
                                    DeviceStore.macAddress = builder.toString();
                                    // Stops after the first wlan0 with a non-empty address; if
                                    // none is found the field stays null and the scan repeats on
                                    // the next call.
                                    break;
                                }
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            } else {
                WifiInfo connectionInfo = ((WifiManager) DeviceInfo.appContext.getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
                if (connectionInfo != null) {
                    DeviceStore.macAddress = connectionInfo.getMacAddress();
                }
            }
        }
        String macAddress = DeviceStore.macAddress;
        // The fixed fallback string is returned whenever nothing was cached, including after a
        // SocketException.
        return macAddress == null ? "02:00:00:00:00:00" : macAddress;
    }

    /**
     * 获取设备品牌。
     *
     * @return 设备品牌。
     */
    public static String getDeviceBrand() {
        if (DeviceStore.deviceBrand == null) {
            // Build constants never change while the process runs, so caching them only skips the
            // null handling on later calls.
            DeviceStore.deviceBrand = Build.BRAND;
        }
        String brand = DeviceStore.deviceBrand;
        return brand == null ? "" : brand;
    }

    /**
     * 获取设备型号。
     *
     * @return 设备型号。
     */
    public static String getDeviceModel() {
        if (DeviceStore.deviceModel == null) {
            DeviceStore.deviceModel = Build.MODEL;
        }
        String model = DeviceStore.deviceModel;
        return model == null ? "" : model;
    }

    /**
     * 获取设备名称。
     * <p>
     * 设备主动设置的自定义名称（例如：A的iPhone）。
     *
     * @return 设备的自定义名称。
     */
    public static String getDeviceName() {
        if (DeviceStore.deviceName == null) {
            String name = null;
            try {
                // From API 32 the user-set name comes from the global "device_name" setting,
                // before that from the secure "bluetooth_name" setting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                    name = Settings.Global.getString(DeviceInfo.appContext.getContentResolver(), "device_name");
                } else {
                    name = Settings.Secure.getString(DeviceInfo.appContext.getContentResolver(), "bluetooth_name");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // A null or failed read is cached as an empty string, so the lookup is never repeated.
            DeviceStore.deviceName = name == null ? "" : name;
        }
        return DeviceStore.deviceName;
    }

    /**
     * 获取设备制造商。
     *
     * @return 设备建造商。
     */
    public static String getDeviceManufacturer() {
        if (DeviceStore.deviceManufacturer == null) {
            DeviceStore.deviceManufacturer = Build.MANUFACTURER;
        }
        String manufacturer = DeviceStore.deviceManufacturer;
        return manufacturer == null ? "" : manufacturer;
    }

    /**
     * 获取系统版本号。
     *
     * @return 系统版本号。
     */
    public static String getSystemVersion() {
        if (DeviceStore.systemVersion == null) {
            DeviceStore.systemVersion = Build.VERSION.RELEASE;
        }
        String systemVersion = DeviceStore.systemVersion;
        return systemVersion == null ? "" : systemVersion;
    }

    /**
     * 获取ROM版本号。
     *
     * @return ROM版本号。
     */
    public static String getRomVersion() {
        // Read straight from RomInfo with no null substitution, unlike the Build-based getters.
        return RomInfo.romVersion;
    }

    /**
     * 获取Rom名称。
     *
     * @return Rom的名称。
     */
    public static String getRomName() {
        return RomInfo.romName;
    }

    /**
     * 获取SDCard部分的ROM信息。
     *
     * @return Rom信息。
     */
    public static long[] getStorageInfo() {
        return DeviceStore.getStorageInfo();
    }

    /**
     * 获取格式化的总ROM容量。
     * <p>
     * 该值可能因应用运行时和硬件差异错误，在实际使用时应当以本地服务查询的值为准。
     *
     * @return 格式化的总ROM容量。
     */
    public static String getFormattedTotalStorageSize() {
        // Index 0 of the storage array is used as the total size and index 1 as the available
        // size.
        return FormatUtils.sizeG(DeviceStore.getStorageInfo()[0], 1);
    }

    /**
     * 获取格式化的可用ROM容量。
     * <p>
     * 该值可能因应用运行时和硬件差异错误，在实际使用时应当以本地服务查询的值为准。
     *
     * @return 格式化的可用ROM容量。
     */
    public static String getFormattedAvailableStorageSize() {
        return FormatUtils.sizeG(DeviceStore.getStorageInfo()[1], 1);
    }

    /**
     * 获取RAM信息。
     *
     * @return RAM信息长整型数组[0.总共,1.可用]。
     */
    public static long[] getMemoryInfo() {
        return DeviceStore.getMemoryInfo();
    }

    /**
     * 获取格式化的总共RAM容量。
     * <p>
     * 该值可能因应用运行时和硬件差异错误，在实际使用时应当以本地服务查询的值为准。
     *
     * @return 格式化的总共RAM容量。
     */
    public static String getFormattedTotalMemory() {
        // Total RAM is formatted with 0 as the second sizeG argument while the other three size
        // getters pass 1.
        return FormatUtils.sizeG(DeviceStore.getMemoryInfo()[0], 0);
    }

    /**
     * 获取格式化的可用RAM容量。
     * <p>
     * 该值可能因应用运行时和硬件差异错误，在实际使用时应当以本地服务查询的值为准。
     *
     * @return 格式化的可用RAM容量。
     */
    public static String getFormattedAvailableMemory() {
        return FormatUtils.sizeG(DeviceStore.getMemoryInfo()[1], 1);
    }

    /**
     * 获取格式化的可用RAM容量。
     * <p>
     * 该值可能因应用运行时和硬件差异错误，在实际使用时应当以本地服务查询的值为准。
     *
     * @return 格式化的可用RAM容量。
     * @deprecated see {@link #getFormattedAvailableMemory()}.
     */
    @Deprecated
    public static String getAvailableTotalMemory() {
        // Kept only as a delegate, so it returns exactly what getFormattedAvailableMemory returns.
        return DeviceInfo.getFormattedAvailableMemory();
    }

    /**
     * 获取屏幕尺寸。
     *
     * @return 屏幕尺寸。
     */
    public static Rect getScreenSize() {
        return DeviceStore.getScreenSize(DeviceInfo.appContext);
    }

    /**
     * 获取屏幕分辨率比率。
     *
     * @return 屏幕分辨率比率字符串(X*Y)。
     */
    public static String getScreenResolutionRatio() {
        Rect size = DeviceStore.getScreenSize(DeviceInfo.appContext);
        // The larger of right and bottom is always printed first, so orientation does not matter;
        // for example, right 1080 and bottom 2400 give "2400*1080".
        int right = Math.max(size.right, size.bottom);
        int bottom = Math.min(size.right, size.bottom);
        return right + "*" + bottom;
    }

    /**
     * 获取CPU型号。
     * <p>
     * 可能为空字符串。
     *
     * @return CPU型号。
     */
    public static String getCpuModel() {
        if (DeviceStore.cpuModel == null) {
            FileReader fileReader = null;
            BufferedReader reader = null;
            try {
                fileReader = new FileReader("/proc/cpuinfo");
                reader = new BufferedReader(fileReader);
                // Scans /proc/cpuinfo for the first line containing "Hardware"; if none exists the
                // field stays null and the file is read again on each call.
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    if (line.contains("Hardware")) {
                        // Only the text after the first colon is kept and not trimmed, so
                        // "Hardware\t: ABC" yields " ABC" with its leading space.
                        DeviceStore.cpuModel = line.split(":")[1];
                        break;
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Both readers are closed separately and close errors are ignored, so a failure
                // while closing cannot replace the cached result.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignored) {
                    }
                }
                if (fileReader != null) {
                    try {
                        fileReader.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        String cpuModel = DeviceStore.cpuModel;
        return cpuModel == null ? "" : cpuModel;
    }

    /**
     * 获取设备ID，如IMEI、MEID、ESN。
     *
     * @return 设备ID。
     */
    public static String getDeviceId() {
        if (DeviceStore.deviceId == null) {
            int sdkInt = Build.VERSION.SDK_INT;
            // From API 29 an empty string is cached and never retried; on API 23 to 28 a missing
            // permission leaves the field null so a later call can retry; below 23 no check is
            // made.
            if (sdkInt < Build.VERSION_CODES.Q) {
                TelephonyManager manager = (TelephonyManager) DeviceInfo.appContext.getSystemService(Context.TELEPHONY_SERVICE);
                if (sdkInt >= Build.VERSION_CODES.M) {
                    if (DeviceStore.hasPhoneStatePermission(DeviceInfo.appContext)) {
                        DeviceStore.deviceId = manager.getDeviceId();
                    } else {
                        Log.w(TAG, "getDeviceId() no permission.");
                    }
                } else {
                    DeviceStore.deviceId = manager.getDeviceId();
                }
            } else {
                DeviceStore.deviceId = "";
                Log.w(TAG, "getDeviceId() no support Android 10+.");
            }
        }
        String deviceId = DeviceStore.deviceId;
        return deviceId != null ? deviceId : "";
    }

    /**
     * 获取网络运营商名称。
     *
     * @return 网络运营商名称。
     */
    public static String getNetworkOperatorName() {
        String ret = "";
        TelephonyManager manager = (TelephonyManager) DeviceInfo.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Falls back to the initial empty string only when the telephony service is unavailable.
        ret = null != manager ? manager.getNetworkOperatorName() : ret;
        return ret;
    }

    /**
     * 获取系统国家代码。
     *
     * @return 系统国家代码。
     */
    public static String getSystemCountry() {
        String country = Locale.getDefault().getCountry();
        // When the locale has no region, for example plain "en", the language code "en" is
        // returned in place of a country.
        return TextUtils.isEmpty(country) ? Locale.getDefault().getLanguage() : country;
    }

    /**
     * 获取系统语言。
     *
     * @return 系统语言。
     */
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取系统时区。
     *
     * @return 系统时区。
     */
    public static String getSystemTimeZone() {
        String id = TimeZone.getDefault().getID();
        // NO_ID is the empty-string fallback for a null time zone ID.
        return id == null ? NO_ID : id;
    }

    /**
     * 获取设备SUBSCRIBER_ID，如IMSI。
     *
     * @return 设备SUBSCRIBER_ID。
     */
    public static String getSubscriberId() {
        if (DeviceStore.subscriberId == null) {
            int sdkInt = Build.VERSION.SDK_INT;
            // Uses the same SDK and permission rules as getDeviceId, including caching an empty
            // string from API 29 on.
            if (sdkInt < Build.VERSION_CODES.Q) {
                TelephonyManager manager = (TelephonyManager) DeviceInfo.appContext.getSystemService(Context.TELEPHONY_SERVICE);
                if (sdkInt >= Build.VERSION_CODES.M) {
                    if (DeviceStore.hasPhoneStatePermission(DeviceInfo.appContext)) {
                        DeviceStore.subscriberId = manager.getSubscriberId();
                    } else {
                        Log.w(TAG, "getSubscriberId() no permission.");
                    }
                } else {
                    DeviceStore.subscriberId = manager.getSubscriberId();
                }
            } else {
                DeviceStore.subscriberId = "";
                Log.w(TAG, "getSubscriberId() no support Android 10+.");
            }
        }
        String subscriberId = DeviceStore.subscriberId;
        return subscriberId != null ? subscriberId : "";
    }

    /**
     * 获取当前连接网络类型字符串描述
     * <p>
     * <p>
     * 包括未知网络(unknown)，WIFI，2G，3G，4G，5G。
     *
     * @return 网络类型描述字符串。
     */
    public static String getNetworkTypeString() {
        // Stays empty when there is no active or available network, or when the type is neither
        // Wi-Fi nor mobile.
        String networkTypeString = "";
        ConnectivityManager manager = (ConnectivityManager) DeviceInfo.appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (null != info && info.isAvailable()) {
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    // Wi-Fi reports the platform's type name instead of a fixed label.
                    networkTypeString = info.getTypeName();
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    // The mobile subtype is mapped to a generation label; any subtype not listed
                    // leaves the result empty.
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_NR:
                            networkTypeString = "5G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            networkTypeString = "4G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                            networkTypeString = "unknown";
                            break;
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GSM:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            networkTypeString = "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                            networkTypeString = "3G";
                            break;
                        default:
                            break;
                    }
                default:
                    break;
            }
        }
        return networkTypeString;
    }

}
