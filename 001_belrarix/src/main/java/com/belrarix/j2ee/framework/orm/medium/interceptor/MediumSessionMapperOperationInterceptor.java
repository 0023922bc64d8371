/*
 * Declares one hook that receives an operation type and a bean.
 */
package com.belrarix.j2ee.framework.orm.medium.interceptor;

public abstract interface MediumSessionMapperOperationInterceptor {
	public abstract void before(String paramString, Object paramObject);

	/**
	 * A shared default whose before method does nothing, for use when no interception is needed.
	 */
	public static final MediumSessionMapperOperationInterceptor DEFAULT_INTERCEPTOR = new MediumSessionMapperOperationInterceptor() {
		public void before(String operateType, Object bean) {
		}
	};
}
