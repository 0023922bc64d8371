/*
 * Supplies the base assembly factory with raw request parameter values looked up by name.
 */
package com.belrarix.j2ee.framework.bean.requestbeans;

import javax.servlet.http.HttpServletRequest;

/**
 * 一般和默认的实现取值为
 * {@code
 *      request.getParameterValues(name);
 * }
 *
 */
public class RequestBeansAssembleGeneralFactory extends AbstractRequestBeansAssembleFactory {

	@Override
	protected String[] getParameterValuesByName(HttpServletRequest request, String name) {
		// Per the servlet API, this returns null when the request has no parameter with that name.
		return request.getParameterValues(name);
	}

}
