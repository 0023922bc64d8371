/*
 * Logs the request headers and each request parameter for an action when tracing is on. before
 * decides whether tracing is on, resolveRequestParameter logs every name and value and hands the
 * value back unchanged, and after writes a closing line. Tracing defaults to the action's Struts
 * dev-mode flag, and the requestTraceStatus request parameter can override it.
 */
package com.belrarix.j2ee.framework.struts2.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.mvc.utils.ActionContextUtils;
import com.belrarix.j2ee.framework.mvc.web.MvcBaseActionSupport;

import java.util.Enumeration;

public class RequestParameterLogInterceptor extends
		AbstractHttpRequestParameterResolveInterceptor {

	private static final long serialVersionUID = 1L;

	private final static String Request_Parameter_Trace_Request_KeyName = "requestTraceStatus";

	@Override
	protected boolean before(ActionInvocation actionInvocation) {
		/**
		 * 在请求开始的时候，是否trace 请求内容。
		 * */
		boolean traceRequestParameter = false;
		// Only actions extending MvcBaseActionSupport take their default from dev mode, and for
		// any other action tracing starts off.
		if (actionInvocation.getAction() instanceof MvcBaseActionSupport) {
			traceRequestParameter = ((MvcBaseActionSupport) actionInvocation
					.getAction()).isStrutsDevModeOpen();
		}
		// A non-empty requestTraceStatus value replaces the default in either direction. For
		// example, with dev mode on, a value that isSpecialTrue rejects turns tracing off.
		if (!TypeChecker.isEmpty(ActionContextUtils.getHttpParameter(Request_Parameter_Trace_Request_KeyName))) {
			traceRequestParameter = TypeChecker.isSpecialTrue(ActionContextUtils
					.getHttpParameter(Request_Parameter_Trace_Request_KeyName));
		}
		// When tracing is off, nothing is logged here and false goes back to the base class.
		if (!traceRequestParameter)
			return false;
		traceRequestHeaders();
		logger.info(new StringBuilder().append("Request Parameters Log [")
				.append(StringUtils.trimToEmpty(ActionContextUtils.getActionMethodName(), ActionContextUtils.getHttpParameter("method")))
				.append("/").append(actionInvocation.getAction().getClass().getSimpleName()).append(
						"]..............................").toString());
		return true;
	}

	@Override
	protected String resolveRequestParameter(ActionInvocation invocation,
			String name, String value) {
		logger.info(new StringBuilder().append(name).append("=[").append(value).append("]").toString());
		// The value is returned as received, so logging never alters what the action gets.
		return value;
	}

	@SuppressWarnings("unchecked")
	private void traceRequestHeaders(){
		logger.info("Request Headers Log Start...........................");
		// Header names come from the current HTTP request, and each value is fetched again by
		// name.
		Enumeration<String> enums = ActionContextUtils.getHttpRequest().getHeaderNames();
		String name = null;
		while(enums.hasMoreElements()){
			name = enums.nextElement();
			// Header lines go to standard output, not to the logger, between the logger's start
			// and end markers.
			System.out.println(new StringBuilder().append(name).append("=").append(ActionContextUtils.getHttpRequest().getHeader(name)).toString());
		}
		logger.info("Request Headers Log End...........................");
		
	}
	
	@Override
	protected void after(ActionInvocation invocation) {
		logger.info("Request Parameters Log End..............................");
	}

}
