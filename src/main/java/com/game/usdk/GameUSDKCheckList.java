/*
 * Static SDK version string plus mutable debug and sandbox switches.
 */
package com.game.usdk;

public class GameUSDKCheckList {

    public static final String SDK_VERSION = "3.17.11";

    public static boolean isDebug = true;

    public static boolean isSandbox = false;//是否为沙箱环境，方便测试用的
}
