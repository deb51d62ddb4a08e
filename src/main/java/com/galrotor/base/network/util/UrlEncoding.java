package com.galrotor.base.network.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 表单参数编码
 */
public final class UrlEncoding
{
	private static final String HEX = "0123456789ABCDEF";

	private UrlEncoding()
	{
	}

	/**
	 * @param value 参数值
	 * @param alreadyEncoded 为true时保留已编码的%XX与+，只编码表单值中不能原样出现的字符
	 */
	public static String encode(String value, boolean alreadyEncoded)
	{
		if(value == null)
		{
			return "";
		}
		try
		{
			if(!alreadyEncoded)
			{
				return URLEncoder.encode(value, "UTF-8");
			}
			StringBuilder sb = new StringBuilder();
			for(int i = 0; i < value.length(); i++)
			{
				char c = value.charAt(i);
				if(c == '%' && i + 2 < value.length() && isHex(value.charAt(i + 1)) && isHex(value.charAt(i + 2)))
				{
					sb.append(c);
				}
				else if(c == '%' || c == '&' || c == '=' || c == '#' || c <= ' ' || c >= 0x7f)
				{
					int end = Character.isHighSurrogate(c) && i + 1 < value.length() ? i + 2 : i + 1;
					for(byte b : value.substring(i, end).getBytes("UTF-8"))
					{
						sb.append('%').append(HEX.charAt((b >> 4) & 0xf)).append(HEX.charAt(b & 0xf));
					}
					i = end - 1;
				}
				else
				{
					sb.append(c);
				}
			}
			return sb.toString();
		}
		catch(UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static boolean isHex(char c)
	{
		return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
	}
}
