/*
 * Wraps an xwork ActionContext so that action methods can put values into its context map. A value
 * is stored by name, or by the class's simple name with a lowercase first letter, e.g. UserInfo
 * under "userInfo".
 */
package com.belrarix.j2ee.framework.core.utils;

/**
 * xwork ActionContext的包装，可作为action方法参数注入，用于向上下文中存放对象
 */
public class ActionContext<T> {

	private com.opensymphony.xwork2.ActionContext actionContext;

	public ActionContext(com.opensymphony.xwork2.ActionContext actionContext) {
		this.actionContext = actionContext;
	}

	/**
	 * 按名称存放对象到上下文中
	 */
	public void setObjectToContextMap(String name, T value) {
		this.actionContext.put(name, value);
	}

	/**
	 * 按类名(首字母小写)存放对象到上下文中
	 */
	public void setObjectToContextMap(Class clazz, T value) {
		this.setObjectToContextMap(StringUtils.lowerStartChar(clazz.getSimpleName()), value);
	}
}
