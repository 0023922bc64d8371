/*
 * Checks whether the current request may run the given action method on the given action object.
 */
package com.belrarix.j2ee.framework.mvc.security.algorithm;

import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;

public interface MvcRequestAuthorityVerification {

	/**
	 * 执行权限验证操作
	 * @param httpRequest
	 * @param actionObject
	 * @param actionMethod
	 */
	public void doRequestAuthorityVerification(HttpServletRequest httpRequest,Object actionObject,Method actionMethod);
}
