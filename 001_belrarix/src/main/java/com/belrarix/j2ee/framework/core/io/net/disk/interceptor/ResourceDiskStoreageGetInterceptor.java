/*
 * Per-category hooks around reading a stored file: a boolean before check that also receives the
 * folder, name and output stream, a step that opens the file for random access, and one that
 * reports its size. The shared default answers before with whether the file exists, opens the file
 * in read-only mode and takes its size from FileUtils.
 */
package com.belrarix.j2ee.framework.core.io.net.disk.interceptor;

import com.belrarix.j2ee.framework.core.utils.FileUtils;

import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public interface ResourceDiskStoreageGetInterceptor {

	public static final ResourceDiskStoreageGetInterceptor Get_Default_Interceptor = new ResourceDiskStoreageGetInterceptor() {

		public boolean before(String category, String supplyFolder, String fileName, File file, OutputStream os) {
			return file.exists();
		}

		public RandomAccessFile getRandomAccessFile(String category, File file) throws Exception {
			return new RandomAccessFile(file, "r");
		}

		public long getSize(String category, File file) {
			return FileUtils.getFileSize(file);
		}

	};

	public boolean before(String category, String supplyFolder, String fileName, File file, OutputStream os);

	public RandomAccessFile getRandomAccessFile(String category, File file) throws Exception;

	public long getSize(String category, File file);

}
