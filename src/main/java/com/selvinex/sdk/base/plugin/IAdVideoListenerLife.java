/*
 * Adds activity resume and pause hooks to the video ad interface, plus a setter for the consent
 * result listener.
 */
package com.selvinex.sdk.base.plugin;

import android.app.Activity;

public interface IAdVideoListenerLife extends IAdVideoListener{

    void onResume(Activity activity);

    void onPause(Activity activity);

    void setConsentStatusResult(IAdVideoListenerResult result);

}
