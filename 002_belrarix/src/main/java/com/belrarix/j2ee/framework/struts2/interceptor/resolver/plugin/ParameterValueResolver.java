/*
 * Contract that maps a parameter's name and value to the value to use in its place.
 */
package com.belrarix.j2ee.framework.struts2.interceptor.resolver.plugin;

/**
 *parameter value 定制拦截实现
 */

public interface ParameterValueResolver {
	
	public String resolve(String name,String value);
}
