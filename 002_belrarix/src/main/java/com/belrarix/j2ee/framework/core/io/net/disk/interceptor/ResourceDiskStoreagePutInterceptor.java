package com.belrarix.j2ee.framework.core.io.net.disk.interceptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 资源磁盘存储put业务拦截
 */
public interface ResourceDiskStoreagePutInterceptor {
	/**
	 * 业务执行前拦截
	 * @param category 资源分类
	 * @param destinationFile 目标文件
	 * @param sourceFile 源文件
	 * @return true:放行 false:拦截
	 */
	boolean before(String category, File destinationFile, File sourceFile);

	/**
	 * 获取文件输入流
	 * @param category 资源分类
	 * @param file 需要取出输入流的文件
	 * @return 输入流
	 * @throws Exception
	 */
	InputStream getFileInputStream(String category, File file) throws Exception;

	/**
	 * 默认拦截器(放行，直接打开文件输入流)
	 */
	public static ResourceDiskStoreagePutInterceptor Put_Default_Interceptor = new ResourceDiskStoreagePutInterceptor() {
		// Default: lets every put through and opens the given file directly. Each call returns a
		// new stream that the caller must close; a missing file throws FileNotFoundException.
		@Override
		public boolean before(String category, File destinationFile, File sourceFile) {
			return true;// 放行
		}
		@Override
		public InputStream getFileInputStream(String category, File file) throws Exception {
			return new FileInputStream(file);
		}
	};
}
