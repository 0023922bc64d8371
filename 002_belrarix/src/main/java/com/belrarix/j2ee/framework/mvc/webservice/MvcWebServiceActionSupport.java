/*
 * Fills action method parameters whose type is WebUserTokenSession or a subtype with the current
 * token session taken from the security context utilities.
 */
package com.belrarix.j2ee.framework.mvc.webservice;

import com.belrarix.j2ee.framework.mvc.security.domain.WebUserTokenSession;
import com.belrarix.j2ee.framework.mvc.security.utils.MvcSecurityActionContextUtils;
import com.belrarix.j2ee.framework.mvc.web.MvcBaseActionSupport;

import java.lang.reflect.Method;
import java.util.List;

public class MvcWebServiceActionSupport extends MvcBaseActionSupport {
	private static final long serialVersionUID = -3552616193927059746L;

	/**
	 *对应处理的方法需要WebUserTokenSession 类型参数的赋值
	 */
	@Override
	protected void setParameterValueForMethod(List values, Method method,Class parameterClass){
		if(WebUserTokenSession.class.isAssignableFrom(parameterClass)){
			values.add(MvcSecurityActionContextUtils.getWebUserTokenSession());
			return ;
		}
		// For any other parameter type this call adds nothing to values and only prints to stdout,
		// so the list gets no entry for that parameter.
		System.out.println("Cannot find any Object to meet the targeted class = "+parameterClass.getName()+" as method "+method.getName()+" input parameter!");
	}

}
