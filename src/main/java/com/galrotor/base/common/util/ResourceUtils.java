package com.galrotor.base.common.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 资源工具
 */
public final class ResourceUtils
{
	private ResourceUtils()
	{
	}

	/**
	 * 按名字取 string 资源 id，不存在时为 0
	 */
	public static int getStringId(Context context, String name)
	{
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}

	/**
	 * 字体缩放固定为 1 的 Context
	 */
	public static Context createDefaultFontSizeConfigurationContext(Context base)
	{
		Configuration configuration = new Configuration(base.getResources().getConfiguration());
		configuration.fontScale = 1f;
		return base.createConfigurationContext(configuration);
	}
}
