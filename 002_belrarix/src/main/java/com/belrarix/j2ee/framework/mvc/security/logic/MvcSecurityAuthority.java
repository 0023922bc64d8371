package com.belrarix.j2ee.framework.mvc.security.logic;

import java.lang.reflect.Method;

/**
 * Mvc请求操作权限验证接口。<br>
 */
public interface MvcSecurityAuthority {

	/**
	 * 默认无权限验证限制。<br>
	 */
	public static final MvcSecurityAuthority Default_No_Security_Authority_Limiation = new MvcSecurityAuthority() {

		// Accepts every request: nothing is checked and nothing is thrown.
		public void doSecurityAuthorityVerifty(Object action, Method methodObject) {
			// need not supported
		}
	};

	/**
	 * 获取当前请求的操作权限验证。 <br>
	 * 
	 * @param action 当前请求的Action对象
	 * @param methodObject 当前请求的方法
	 */
	public void doSecurityAuthorityVerifty(Object action, Method methodObject);

}
