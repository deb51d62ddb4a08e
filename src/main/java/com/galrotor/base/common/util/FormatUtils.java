package com.galrotor.base.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 格式化工具
 */
public final class FormatUtils
{
	private FormatUtils()
	{
	}

	public static String datetimeYMDHMS(Date date)
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
	}

	/**
	 * 字节数换算为 G，保留 decimals 位小数
	 */
	public static String sizeG(long bytes, int decimals)
	{
		return String.format(Locale.US, "%." + decimals + "f", bytes / (1024.0 * 1024.0 * 1024.0)) + "G";
	}
}
