package com.game.usdk.weidget.webview;

/**
 * SDK 内置浏览器页面标识
 */
public interface IWebUrl {
}
