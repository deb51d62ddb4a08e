/*
 * Copies the platform's Build and Build.VERSION constants into a BuildBean and returns its JSON
 * form. Fields that exist only on newer API levels sit behind SDK checks. One outer try keeps any
 * failure from escaping, so a JSON object is always returned, though it may be only partly filled.
 */
package com.dratavan.game.devices;

import android.os.Build;
import android.util.Log;

import com.dratavan.game.devices.bean.BuildBean;

import org.json.JSONObject;

public class BuildInfoImpl {
    private static final String TAG = BuildInfoImpl.class.getSimpleName();

    public static JSONObject getBuildInfo() {
        BuildBean detailBeans = new BuildBean();
        try {
            detailBeans.setBoard(android.os.Build.BOARD);
            detailBeans.setBootloader(android.os.Build.BOOTLOADER);
            detailBeans.setBrand(android.os.Build.BRAND);
            detailBeans.setDevice(android.os.Build.DEVICE);
            detailBeans.setDisplay(android.os.Build.DISPLAY);
            detailBeans.setFingerprint(android.os.Build.FINGERPRINT);
            detailBeans.setHardware(android.os.Build.HARDWARE);
            detailBeans.setHost(android.os.Build.HOST);
            detailBeans.setId(android.os.Build.ID);
            detailBeans.setManufacturer(android.os.Build.MANUFACTURER);
            detailBeans.setModel(android.os.Build.MODEL);
            detailBeans.setProduct(android.os.Build.PRODUCT);
            detailBeans.setRadio(android.os.Build.getRadioVersion());
            // From API 26 the serial comes from getSerial(), which can throw without the needed
            // permission. The inner catch only logs, so the remaining fields are still filled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    detailBeans.setSerial(android.os.Build.getSerial());
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            } else {
                // Below API 26 the static SERIAL field is read directly.
                detailBeans.setSerial(android.os.Build.SERIAL);
            }
            detailBeans.setTags(android.os.Build.TAGS);
            detailBeans.setTime(android.os.Build.TIME);
            detailBeans.setType(android.os.Build.TYPE);
            detailBeans.setUser(android.os.Build.USER);
            // BASE_OS, PREVIEW_SDK_INT and SECURITY_PATCH were added in API 23, so on older
            // devices these bean fields stay unset.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                detailBeans.setOsVersion(Build.VERSION.BASE_OS);
                detailBeans.setPreviewSdkInt(Build.VERSION.PREVIEW_SDK_INT);
                detailBeans.setSecurityPatch(Build.VERSION.SECURITY_PATCH);
            }
            detailBeans.setReleaseVersion(android.os.Build.VERSION.RELEASE);
            detailBeans.setIncremental(android.os.Build.VERSION.INCREMENTAL);
            detailBeans.setSdkInt(android.os.Build.VERSION.SDK_INT);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }

        return detailBeans.toJSONObject();
    }
}
