package com.belrarix.j2ee.framework.mvc.security.algorithm;

import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;

/**
 * 请求功能点权限验证(根据登录用户是否具有权限能够访问某个动作方法)接口
 */
public interface MvcRequestFunctionPointAcceptable {

	/**
	 * 判断是否能够继续处理用户当前访问请求
	 * @param httpRequest
	 * @param actionObject
	 * @param actionMethod
	 * @return true:能够继续处理用户当前访问请求
	 */
	public boolean accept(HttpServletRequest httpRequest,Object actionObject,Method actionMethod);
}
