/*
 * Declares before and after hooks that take a string, and after also takes an int.
 */
package com.belrarix.j2ee.framework.orm.medium.interceptor;

public abstract interface MediumModelInterceptor {
	public abstract void before(String paramString);

	public abstract void after(String paramString, int paramInt);
}
