/*
 * Callback run before an underlying mapper method, given the method's name and the bean;
 * DEFAULT_INTERCEPTOR does nothing.
 */
package com.belrarix.j2ee.framework.orm.medium.interceptor;

public interface MediumSessionMapperOperationInterceptor {
	public static final MediumSessionMapperOperationInterceptor DEFAULT_INTERCEPTOR=new MediumSessionMapperOperationInterceptor(){
		public void before(String underlyingMethodName,Object bean){
		};
	};
	public void before(String underlyingMethodName,Object bean);
}
