/*
 * Hook that receives the resolved Method just before InvokeUtils invokes it by name.
 */
package com.belrarix.j2ee.framework.core.reflect;

import java.lang.reflect.Method;

public interface MethodInvokeCallback {
	
	public void callback(Method method) ;

}
