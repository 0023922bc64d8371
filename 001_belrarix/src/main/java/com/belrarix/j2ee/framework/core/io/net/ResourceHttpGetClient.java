/*
 * Streams a stored file to the browser. The subclass first sets response headers for the given
 * file name, then the storage client writes the file through a ResponseOutputStream wrapping this
 * request and response.
 */
package com.belrarix.j2ee.framework.core.io.net;

import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.io.ResponseOutputStream;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 把资源存储中的文件输出到浏览器, 子类在 confiure 中设定响应头(下载或直接显示)
 */
public abstract class ResourceHttpGetClient {

	/** 下载文件名的字符集 */
	protected String charsetType = "UTF-8";

	/**
	 * Must be injected through the setter before get is called.
	 */
	private ResourceStorageClient resourceStorageClient;

	/**
	 * @param category 资源类别
	 * @param fileName 存储中的文件名
	 * @param downloadFileName 浏览器看到的文件名
	 * @return 文件是否输出
	 */
	public boolean get(String category, String fileName, String downloadFileName, HttpServletRequest request,
			HttpServletResponse response) {
		// Headers go first because they cannot change once the storage client has started writing
		// the body.
		confiure(request, response, downloadFileName);
		try {
			// The storage client's return value decides whether the file was sent. The wrapper
			// also gives it access to the request headers.
			return resourceStorageClient.get(category, fileName, new ResponseOutputStream(request, response));
		} catch (IOException e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

	protected abstract void confiure(HttpServletRequest req, HttpServletResponse resp, String fileName);

	public void setResourceStorageClient(ResourceStorageClient resourceStorageClient) {
		this.resourceStorageClient = resourceStorageClient;
	}
}
