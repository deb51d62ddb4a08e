package com.galrotor.base.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * 文件工具
 */
public final class FileUtils
{
	private FileUtils()
	{
	}

	public static void saveFile(ByteBuffer data, File file) throws IOException
	{
		File parent = file.getParentFile();
		if(parent != null && !parent.exists())
		{
			parent.mkdirs();
		}
		try(FileOutputStream out = new FileOutputStream(file); FileChannel channel = out.getChannel())
		{
			while(data.hasRemaining())
			{
				channel.write(data);
			}
		}
	}
}
