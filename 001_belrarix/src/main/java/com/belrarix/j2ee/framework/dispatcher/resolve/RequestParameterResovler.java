/*
 * Contract for resolvers: resolve returns the parameter map to use for a dispatch system, and
 * isExcludedParameter names the parameters a resolver drops.
 */
package com.belrarix.j2ee.framework.dispatcher.resolve;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public interface RequestParameterResovler {
	
	/**
	 * Fallback that excludes nothing and returns the same map it was given, without making a copy.
	 */
	public static RequestParameterResovler Default_Parameter_Resolver = new RequestParameterResovler() {

		@Override
		public boolean isExcludedParameter(String parameter) {
			return false;
		}

		@Override
		public Map<String, String[]> resolve(HttpServletRequest request,
				String dispatchSystem,
				Map<String, String[]> requestParameters) {
			return requestParameters;
		}
	};
	
	public Map<String,String[]> resolve(HttpServletRequest request, String dispatchSystem, Map<String,String[]> requestParameters);
	
	public boolean isExcludedParameter(String parameter);

}
