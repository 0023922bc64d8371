package com.belrarix.j2ee.framework.bean.requestbeans;

import javax.servlet.http.HttpServletRequest;

/**
 * 根据请求参数完成 bean 的组装<br />
 */
public interface RequestBeansAssembleFactory {

	/**
	 * 组装 bean
	 *
	 * @param bean          需要组装的对象
	 * @param request       当前的请求的 request
	 */
	void resolveBeans(Object bean, HttpServletRequest request);

}
