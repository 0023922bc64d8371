/*
 * Extends Spring's FileCopyUtils with a copy that starts at a given file offset, for resuming
 * partial transfers.
 */
package com.belrarix.j2ee.framework.core.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * 在 Spring FileCopyUtils 之上, 增加从文件指定位置开始的复制(断点续传)
 */
public abstract class FileCopyUtils extends org.springframework.util.FileCopyUtils {

	/**
	 * 从begin位置开始, 将文件余下内容复制到输出流, 完成后关闭文件
	 * @return 复制的字节数
	 */
	public static long copy(RandomAccessFile in, long begin, OutputStream out) throws IOException {
		try {
			// A begin at or past the end of the file makes the first read return -1, so 0 is
			// returned.
			in.seek(begin);
			byte[] buffer = new byte[BUFFER_SIZE];
			long byteCount = 0;
			int bytesRead;
			while ((bytesRead = in.read(buffer)) != -1) {
				out.write(buffer, 0, bytesRead);
				byteCount += bytesRead;
			}
			out.flush();
			return byteCount;
		} finally {
			// The file is closed even when copying fails, while out is left open for the caller.
			in.close();
		}
	}

}
