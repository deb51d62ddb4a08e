/*
 * Declares no members, so implementing it adds no methods.
 */
package com.selvinex.sdk.base.plugin;

public interface IThinkingAnalyticsSDK {

}
