package com.game.usdk.plugin.share.config;

/**
 * 小程序分享配置
 */
public class MiniProgramShareConfig extends BaseShareConfig {
}
