/*
 * Default resolver that returns the assembled bean as given, ignoring the model bean and the
 * request.
 */
package com.belrarix.j2ee.framework.bean.requestbeans;

import javax.servlet.http.HttpServletRequest;

public class DefaultRequestBeansAssembeResolvable implements
		RequestBeansAssembleResolvable {

	@Override
	public Object resolve(Object modelBean, Object bean,HttpServletRequest request) {
		return bean;
	}

}
