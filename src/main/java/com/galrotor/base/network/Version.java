/*
 * Holds this package's fixed version string as a public constant.
 */
package com.galrotor.base.network;

/**
 * 版本号管理类
 *
 */
public final class Version 
{

	public static final String VERSION = "1.2.1";
}
