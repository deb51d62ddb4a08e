/*
 * Payment plugin of plugin type 2; pay takes all payment details as one string.
 */
package com.selvinex.sdk.base.plugin;

import com.selvinex.sdk.base.Constants;

public interface IPay extends IPlugin{

    int PLUGIN_TYPE = Constants.PLUGIN_TYPE_PAY;
    /***
     * 充值
     * @param payInfo 充值所需要的信息
     */
    void pay(final String payInfo);
}
