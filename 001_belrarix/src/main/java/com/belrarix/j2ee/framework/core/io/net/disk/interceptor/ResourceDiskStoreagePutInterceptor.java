/*
 * Per-category hooks for storing a source file at a destination: a boolean before check and a way
 * to open the source as a stream. The shared default always returns true from before and opens a
 * plain FileInputStream on the given file.
 */
package com.belrarix.j2ee.framework.core.io.net.disk.interceptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public interface ResourceDiskStoreagePutInterceptor {

	public static final ResourceDiskStoreagePutInterceptor Put_Default_Interceptor = new ResourceDiskStoreagePutInterceptor() {
		public boolean before(String category, File destinationFile, File sourceFile) {
			return true;
		}

		public InputStream getFileInputStream(String category, File file) throws Exception {
			return new FileInputStream(file);
		}
	};

	public boolean before(String category, File destinationFile, File sourceFile);

	public InputStream getFileInputStream(String category, File sourceFile) throws Exception;

}
