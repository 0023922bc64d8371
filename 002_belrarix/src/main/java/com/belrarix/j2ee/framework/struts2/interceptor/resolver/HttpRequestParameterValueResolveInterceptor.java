/*
 * Hands each request parameter to the injected RequestParameterValueResolverConfigureParser
 * together with the invocation, name and value, and returns whatever the parser gives back.
 */
package com.belrarix.j2ee.framework.struts2.interceptor.resolver;

import com.opensymphony.xwork2.ActionInvocation;
import com.belrarix.j2ee.framework.struts2.interceptor.AbstractHttpRequestParameterResolveInterceptor;

public class HttpRequestParameterValueResolveInterceptor extends AbstractHttpRequestParameterResolveInterceptor{

	/**
	 * This must be set through the setter before a request arrives, because
	 * resolveRequestParameter dereferences it without a check.
	 */
	private RequestParameterValueResolverConfigureParser requestParameterValueResolverConfigureParser;
	
	@Override
	protected String resolveRequestParameter(ActionInvocation invocation,
			String name, String value) {
		return requestParameterValueResolverConfigureParser.resolve(invocation, name, value);
	}

	public void setRequestParameterValueResolverConfigureParser(
			RequestParameterValueResolverConfigureParser requestParameterValueResolverConfigureParser) {
		this.requestParameterValueResolverConfigureParser = requestParameterValueResolverConfigureParser;
	}

}
