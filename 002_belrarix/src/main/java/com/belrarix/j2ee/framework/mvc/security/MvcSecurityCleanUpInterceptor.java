/*
 * Paired hooks called around an action method, given its invocation and name.
 */
package com.belrarix.j2ee.framework.mvc.security;

import com.opensymphony.xwork2.ActionInvocation;

public interface MvcSecurityCleanUpInterceptor {

	public void start(ActionInvocation actionInvocation,String actionMethodName);
	
	public void end(ActionInvocation actionInvocation,String actionMethodName);
}
