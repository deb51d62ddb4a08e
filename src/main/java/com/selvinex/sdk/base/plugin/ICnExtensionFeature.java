package com.selvinex.sdk.base.plugin;

import android.app.Activity;

/**
 * Same personalized-ad accessors as IUser, but getAdPlatform here takes an Activity.
 */
public interface ICnExtensionFeature {

    boolean getPersonalizedAd();

    void setPersonalizedAd(boolean personalizedAd);

    /**
     * 返回广告分享合作平台类型
     * @param activity
     * @return null 表示没有合作平台
     */
    String getAdPlatform(Activity activity);

}
