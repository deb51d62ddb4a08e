package com.galrotor.base.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 编码工具
 */
public final class EncodeUtils
{
	private EncodeUtils()
	{
	}

	public static String urlEncode(String s) throws UnsupportedEncodingException
	{
		return URLEncoder.encode(s == null ? "" : s, "UTF-8");
	}
}
