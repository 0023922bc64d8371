/*
 * Hook for further processing of the logged-in user; the built-in instance returns the given user
 * unchanged, null included.
 */
package com.belrarix.j2ee.framework.mvc.security.logic;

import com.belrarix.j2ee.framework.mvc.security.domain.WebUser;

/**
 * 获取用户登录安全接口类。用于对登录实体的进一步处理。<br>
 */
public interface UserLoginMvcSecurityResolver {

	public final static UserLoginMvcSecurityResolver UserLoginMvcSecurityResolver_Instance = new UserLoginMvcSecurityResolver() {

		public WebUser resolve(WebUser user) {
			return user;
		}

	};

	/**
	 * 处理当前登录用户信息。 <br>
	 * <br>
	 * @param user 当前登录用户
	 * @return user 返回获取到的当前用户信息或进行处理修改后的用户信息提供给从请求Call。
	 */
	public WebUser resolve(WebUser user);

}
