/*
 * Marks an analytics plugin with plugin type 5, adding nothing beyond IPlugin.
 */
package com.selvinex.sdk.base.plugin;

import com.selvinex.sdk.base.Constants;

public interface IAnalytics extends IPlugin{

    int PLUGIN_TYPE = Constants.PLUGIN_TYPE_ANALYTICS;


}
