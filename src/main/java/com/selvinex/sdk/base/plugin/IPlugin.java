/*
 * Base plugin interface; isSupportMethod lets a caller ask, by method name string, whether a
 * plugin handles that call.
 */
package com.selvinex.sdk.base.plugin;

public interface IPlugin {

    boolean isSupportMethod(String methodName);
}
