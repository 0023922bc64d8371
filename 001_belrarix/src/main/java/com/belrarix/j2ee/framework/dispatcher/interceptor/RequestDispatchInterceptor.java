package com.belrarix.j2ee.framework.dispatcher.interceptor;

import com.belrarix.j2ee.framework.dispatcher.RequestDispatchContext;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 分派结果拦截器
 * [RequestDispatchInterceptor]
 *
 */
public interface RequestDispatchInterceptor {

	/**
	 * 在执行分派前拦截，若返回<code>true</code>将继续往下执行，否则中断执行
	 * @param dispatchContext 分派结果
	 * @param request
	 * @param response
	 * @param requestParameters
	 * @return
	 */
	boolean before(RequestDispatchContext dispatchContext, HttpServletRequest request, HttpServletResponse response, Map<String, String[]> requestParameters);

	/**
	 * 分派完成后的拦截
	 * @param dispatchContext 分派结果
	 * @param request
	 * @param response
	 * @param requestParameters
	 */
	void complete(RequestDispatchContext dispatchContext, HttpServletRequest request, HttpServletResponse response, Map<String, String[]> requestParameters);

}
