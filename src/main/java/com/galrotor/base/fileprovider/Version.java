/*
 * Holds a single fixed version string as a public constant.
 */
package com.galrotor.base.fileprovider;

/**
 * 版本号管理类
 *
 */
public final class Version {

    public static final String VERSION = "1.0.0";
}
