/*
 * Function-point check that lets every request through regardless of request, action or method.
 */
package com.belrarix.j2ee.framework.mvc.security.algorithm;

import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;

/**
 * 不受限制的功能点
 */
public class MvcRequestFunctionPointUnlimitationAcceptable implements MvcRequestFunctionPointAcceptable {

	@Override
	public boolean accept(HttpServletRequest httpRequest, Object actionObject,
			Method actionMethod) {
		// -----直接允许用户操作请求-----
		return true;
	}

}
