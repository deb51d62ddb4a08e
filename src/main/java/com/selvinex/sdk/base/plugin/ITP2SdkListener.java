/*
 * Declares SDK init, app resume and pause, and user login hooks that carry the login type and
 * account details.
 */
package com.selvinex.sdk.base.plugin;

public interface ITP2SdkListener {

    void initTP2Sdk();

    void onAppResume();

    void onAppPause();

    void onUserLogin(int inType ,int InLoginType,String iAccountId,String iAccountName);

}
