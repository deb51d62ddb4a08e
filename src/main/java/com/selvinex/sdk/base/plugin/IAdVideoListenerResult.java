/*
 * Receives the consent status result as one JSON string.
 */
package com.selvinex.sdk.base.plugin;

public interface IAdVideoListenerResult {

    public void onConsentStatusResult(String consentStatusResultJson);

}
