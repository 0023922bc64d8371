package com.belrarix.j2ee.framework.dispatcher.lookup;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 为当前的<code>HttpServletRequest</code>查询<code>DispatchConfigurer</code>
 *
 *
 */
public interface DispatchConfigurerLookup {
	/**
	 * 查询分派时的配置信息
	 * @param request
	 * @param requestMaps 请求参数
	 * @return
	 **/
	DispatchConfigurer lookup(HttpServletRequest request, Map<String, String[]> requestMaps);

	/**
	 * 返回被分派的系统名称
	 *
	 * @param requestMaps
	 * @return
	 **/
	String getDispatchTargetSystemName(Map<String, String[]> requestMaps);
}
