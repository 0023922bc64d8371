/*
 * Contract for deciding whether a request needs a login-session check and for running that check.
 */
package com.belrarix.j2ee.framework.mvc.security.algorithm;

import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;

public interface MvcRequestSessionInspection {

	/**
	 * Reports every request as not inspectable and its inspect does nothing, so with this default
	 * no session is ever checked.
	 */
	public static MvcRequestSessionInspection Default_Request_Session_Inspect = new MvcRequestSessionInspection() {
		
		@Override
		public void inspect() {
		}
		
		@Override
		public boolean isRequestSessionInspectable(HttpServletRequest httpRequest,
				Object actionObject, Method actionMethod) {
			return false;
		}
	};
	
	/**
	 * 判断动作方法能否进行Session有效性检查
	 * @param httpRequest
	 * @param actionObject
	 * @param actionMethod
	 * @return true:能进行Session有效性检查
	 */
	public boolean isRequestSessionInspectable(HttpServletRequest httpRequest,Object actionObject,Method actionMethod);
	
	/**
	 * 检查用户Session有效性
	 */
	public void inspect();
}
