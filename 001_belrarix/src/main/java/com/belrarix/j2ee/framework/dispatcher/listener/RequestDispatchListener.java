package com.belrarix.j2ee.framework.dispatcher.listener;

import com.belrarix.j2ee.framework.dispatcher.lookup.DispatchConfigurer;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 分派结果监听器
 * 
 * [RequestDispatchListener]
 *
 */
public interface RequestDispatchListener {

	/**
	 * Wildcard for getFunction or getSubFunction. Returning it applies the listener to every
	 * function or subfunction instead of to a single name.
	 */
	String Apply_For_All = "ALL";

	/**
	 * 返回系统的应用名称
	 * @return
	 */
	String getApplicationSystemName();

	/**
	 * 返回功能名，若要应用到所有的功能名，请返回{@code Apply_For_All}
	 * @return
	 */
	String getFunction();

	/**
	 * 返回当前功能名的子功能名,若要应用到所有的功能名，请返回{@code Apply_For_All}
	 * @return
	 */
	String getSubFunction();

	/**
	 * 处理分派请求的结果
	 *
	 * @param request
	 * @param requestParameters
	 * @param dispatchConfigurer
	 * @param content 分析请求结果
	 * @return 返回要分析的内容
	 */
	String execute(HttpServletRequest request, Map<String, String[]> requestParameters, DispatchConfigurer dispatchConfigurer, String content);


}
