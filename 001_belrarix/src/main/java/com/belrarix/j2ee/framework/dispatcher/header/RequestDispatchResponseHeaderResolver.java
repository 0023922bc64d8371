package com.belrarix.j2ee.framework.dispatcher.header;

import javax.servlet.http.HttpServletResponse;

/**
 * 为分派请求设置响应头
 * [RequestDispatchResponseHeaderResolver]
 * 
 */
public interface RequestDispatchResponseHeaderResolver {

	/**
	 * 返回应用系统名称
	 */
	String getApplicationSystemName();

	/**
	 * 设置请求的响应头
	 * @param response 响应
	 */
	void setHeaders(HttpServletResponse response);

}
