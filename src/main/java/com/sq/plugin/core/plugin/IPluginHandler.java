/*
 * Contract for code that handles plugin loading and returns a String.
 */
package com.sq.plugin.core.plugin;

public interface IPluginHandler {
    /**
     * 处理插件加载
     */
    String handlePlugin();
}
