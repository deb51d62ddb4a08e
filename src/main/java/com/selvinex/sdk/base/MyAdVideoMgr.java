/*
 * Gives a default video ad manager in which every ad method only logs its own name and, where
 * given, its argument; no ad is loaded or shown. isVideoAvailable always reports false, and
 * getAdPlatform returns null, which the interface documents as having no partner platform.
 * Subclasses can use the activity passed to the constructor through the protected field.
 */
package com.selvinex.sdk.base;

import android.app.Activity;

import com.selvinex.sdk.base.plugin.IAdVideoListenerLife;
import com.selvinex.sdk.base.plugin.IAdVideoListenerResult;
import com.selvinex.sdk.utils.YqLog;

public class MyAdVideoMgr implements IAdVideoListenerLife {
	
	protected Activity activity;

	private static final String TAG = MyAdVideoMgr.class.getName();
	private IAdVideoListenerResult listenerResult;

	public MyAdVideoMgr(Activity act) {
		activity = act;
	}

	@Override
	public void onResume(Activity act) {
		YqLog.d("AdVideoMgr => onResume");
	}
	
	@Override
	public void onPause(Activity activity) {
		YqLog.d("AdVideoMgr => onPause");
	}
	@Override
	public void validateIntegration() {
		YqLog.d("AdVideoMgr => validateIntegration");
	}
	@Override
	public void showAd() {
		YqLog.d("AdVideoMgr => showAd");
	}

	@Override
	public void setAdUserId(String id){
		YqLog.d("AdVideoMgr => setAdUserId"+id);
	}

	@Override
	public void setDynamicUserId(String id){
		YqLog.d("AdVideoMgr => setDynamicUserId"+id);
	}

	@Override
	public boolean isVideoAvailable() {
		YqLog.d("AdVideoMgr => isVideoAvailable");
		return false;
	}
	
	@Override
	public void initAd() {
		YqLog.d("AdVideoMgr => initAd");
	}
	
	@Override
	public void loadVideo() {
		YqLog.d("AdVideoMgr => loadVideo");
	}

	/**
	 * The V2 variants log their parameter and then call initAd or showAd, so a subclass that
	 * overrides those two also changes the V2 calls.
	 */
	@Override
	public void initV2Ad(String param) {
		YqLog.d("AdVideoMgr => initV2Ad"+param);
		initAd();
	}

	@Override
	public void showV2Ad(String param) {
		YqLog.d("AdVideoMgr => showV2Ad"+param);
		showAd();
	}

	@Override
	public String getAdPlatform() {
		YqLog.d("AdVideoMgr => getAdPlatform");
		return null;
	}

	@Override
	public void setConsentStatusResult(IAdVideoListenerResult result) {
		YqLog.d("AdVideoMgr => setConsentStatusResult");
		listenerResult = result;
	}
}
