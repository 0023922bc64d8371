/*
 * Contract for rewriting request parameters before dispatch, plus a per-parameter exclusion check;
 * the built-in default excludes no parameter and returns the map it is given.
 */
package com.belrarix.j2ee.framework.dispatcher.resolve;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public interface RequestParameterResovler {

	public static final RequestParameterResovler Default_Parameter_Resolver = new RequestParameterResovler() {

		public boolean isExcludedParameter(String parameter) {
			return false;
		}

		public Map<String, String[]> resolve(HttpServletRequest request, Map<String, String[]> requestParameters) {
			return requestParameters;
		}
	};
	
	public boolean isExcludedParameter(String parameter);
	
	public Map<String,String[]> resolve(HttpServletRequest request, Map<String,String[]> requestParameters);
}
