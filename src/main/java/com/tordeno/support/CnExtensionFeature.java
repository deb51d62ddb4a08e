/*
 * Passes the personalized-ad switch and the ad platform query to the GameUSDK ad plugin. When the
 * main activity is available, the switch is also saved through SPUtil under "cn_PersonalizedAd".
 */
package com.tordeno.support;

import android.app.Activity;

import com.game.usdk.GameUSDK;
import com.selvinex.sdk.DrataVan;
import com.selvinex.sdk.base.plugin.ICnExtensionFeature;
import com.selvinex.sdk.utils.SDKTools;
import com.selvinex.sdk.utils.SPUtil;
import com.selvinex.sdk.utils.YqLog;

public class CnExtensionFeature implements ICnExtensionFeature {
    @Override
    public void setPersonalizedAd(boolean isPersonalized) {
        // The plugin is updated before the value is stored, so the plugin still changes when no
        // activity exists and nothing is saved.
        GameUSDK.getInstance().getAdPlugin().setPersonalizedAd(isPersonalized);
        try {
            Activity mainActivity = DrataVan.getInstance().getContext();
            if (mainActivity != null) {
                SPUtil.put(mainActivity, "cn_PersonalizedAd", isPersonalized);
            }
        } catch (Exception e) {
            SDKTools.postException(e);
        }
    }

    @Override
    public boolean getPersonalizedAd() {
        try {
            Activity mainActivity = DrataVan.getInstance().getContext();
            if (mainActivity != null) {
                // Defaults to true when nothing has been stored yet, but false is returned when no
                // activity is available or reading fails.
                Object ret = SPUtil.get(mainActivity, "cn_PersonalizedAd", true);
                return ret != null && ((boolean) ret);
            }
        } catch (Exception e) {
            SDKTools.postException(e);
        }
        return false;
    }

    @Override
    public String getAdPlatform(Activity mainActivity) {
        String adPlatform = "";
        // Concatenating onto "" turns a null platform into the string "null".
        adPlatform += GameUSDK.getInstance().getAdPlugin().getAdPlatform(mainActivity);
        YqLog.d("getAdPlatform: " + adPlatform);
        return adPlatform;
    }

}
