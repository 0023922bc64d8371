/*
 * Supplies parameter values for request-bean assembly, looking in the Struts action-context
 * parameters before the servlet request.
 */
package com.belrarix.j2ee.framework.bean.requestbeans;

import com.belrarix.j2ee.framework.mvc.utils.ActionContextUtils;

import javax.servlet.http.HttpServletRequest;

public class RequestBeansAssembleGeneralFactory extends
		AbstractRequestBeansAssembleFactory {

	@SuppressWarnings("unchecked")
	@Override
	protected String[] getParameterValuesByName(HttpServletRequest request,
			String name) {
		// A String[] entry is returned as it is and a String is wrapped in a one-element array.
		// Any other type, or an absent name, falls through to request.getParameterValues.
		if (ActionContextUtils.getParameters().containsKey(name)) {
			if (ActionContextUtils.getParameters().get(name) instanceof String[]) {
				return (String[]) ActionContextUtils.getParameters().get(name);
			}
			if (ActionContextUtils.getParameters().get(name) instanceof String) {
				return new String[] { (String) ActionContextUtils
						.getParameters().get(name) };
			}
		}
		return request.getParameterValues(name);
	}

}
