package com.belrarix.j2ee.framework.dispatcher.configure.model;

import com.belrarix.j2ee.framework.dispatcher.configure.DispatcherXmlConfigurer;

/**
 * 请求参数匹配器设置
 * [RequestParameterMatcherSetter]
 *
 */
public interface RequestParameterMatcherSetter {

	/**
	 * 设置
	 * @param dispatcherXmlConfigurer
	 */
	void setRequestParameterMatcher(DispatcherXmlConfigurer dispatcherXmlConfigurer);

}
