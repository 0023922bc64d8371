/*
 * Resolves every request parameter value by returning SafeHtmlUtils.getSafeHtml of that value and
 * ignores the parameter name.
 */
package com.belrarix.j2ee.framework.struts2.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.belrarix.j2ee.framework.core.utils.SafeHtmlUtils;

public class OwaspRequestParametersInterceptor extends
		AbstractHttpRequestParameterResolveInterceptor {

	private static final long serialVersionUID = 1L;

	@Override
	protected String resolveRequestParameter(ActionInvocation invocation,
			String name, String value) {
		return SafeHtmlUtils.getSafeHtml(value);
	}

	
}
