package com.game.usdk.plugin.share.config;

/**
 * 分享配置基类
 */
public class BaseShareConfig {

}
