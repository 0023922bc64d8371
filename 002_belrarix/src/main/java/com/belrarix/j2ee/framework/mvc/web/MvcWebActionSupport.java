/*
 * Concrete action base whose only addition is the fallback for parameters that no rule resolves:
 * it logs an error naming the class and method and adds no value.
 */
package com.belrarix.j2ee.framework.mvc.web;

import java.lang.reflect.Method;
import java.util.List;

public class MvcWebActionSupport extends MvcBaseActionSupport {

	private static final long serialVersionUID = 3629965529177436953L;

	@Override
	protected void setParameterValueForMethod(List values, Method method, Class parameterClass) {
		logger.error("setParameterValueForMethod Error!  Cannot find any Object to meet the targeted class [" + parameterClass.getName()
				+ "] as method " + method.getName() + " input parameter!");
	}

}
