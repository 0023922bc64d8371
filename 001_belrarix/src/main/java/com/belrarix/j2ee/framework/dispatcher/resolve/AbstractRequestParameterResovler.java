/*
 * Base resolver that removes reserved dispatcher parameters from a request's parameter map and
 * then lets a subclass adjust what remains. The exclusion list is one static set shared by every
 * instance of every subclass.
 */
package com.belrarix.j2ee.framework.dispatcher.resolve;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public abstract class AbstractRequestParameterResovler implements RequestParameterResovler{
	
	/**
	 * Starts with dispatchSysAppName, and names added later stay for the life of the class.
	 */
	protected static final Set<String> SYSTEM_DISPATHER_PARAMETERS = new HashSet<String>();
	static {
		SYSTEM_DISPATHER_PARAMETERS.add("dispatchSysAppName");
	}
	
	/**
	 * Adds to the shared static set, so the exclusion applies to every resolver, not just this
	 * one.
	 */
	protected void addSystemDispatcherParameterForExcluded(String dispatchParameterName) {
		SYSTEM_DISPATHER_PARAMETERS.add(dispatchParameterName);
	}
	
	@Override
	public boolean isExcludedParameter(String parameter) {
		return SYSTEM_DISPATHER_PARAMETERS.contains(parameter);
	}
	
	@Override
	public final Map<String, String[]> resolve(HttpServletRequest request, String dispatchSystem, Map<String, String[]> requestParameters) {
		// Works on a copy so the caller's map keeps its keys. For example, {dispatchSysAppName,
		// id} yields {id}.
		Map<String,String[]> requestParametersUnlocked = new HashMap<String, String[]>(requestParameters);
		// Iterating the original key set while removing from the copy avoids changing the
		// collection being looped over.
		for(String parameter : requestParameters.keySet()) {
			if(this.isExcludedParameter(parameter) && requestParametersUnlocked.containsKey(parameter)) {
				requestParametersUnlocked.remove(parameter);
			}
		}
		// The subclass sees only the parameters that were not excluded and may change the copy in
		// place, and that copy is what gets returned.
		this.doResolveParameters(dispatchSystem, request, requestParametersUnlocked);
		return requestParametersUnlocked;
	}
	
	protected abstract void doResolveParameters(String dispatchSystem, HttpServletRequest request, Map<String,String[]> requestParameters);
	

}
