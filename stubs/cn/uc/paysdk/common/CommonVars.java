/*
 * Stand-in for the UC pay SDK (cn.uc.paysdk.common.CommonVars, not on Maven Central): version values the native
 * loader puts in its reports.
 */
package cn.uc.paysdk.common;

public class CommonVars {

    public static String SDK_VERSION = "7.0.3.0";
    public static String GAME_SDK_CI = "";
}
