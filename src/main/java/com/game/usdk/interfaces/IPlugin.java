package com.game.usdk.interfaces;

/**
 * 插件基础接口
 */
public interface IPlugin {

    boolean isSupportMethod(String methodName);
}
