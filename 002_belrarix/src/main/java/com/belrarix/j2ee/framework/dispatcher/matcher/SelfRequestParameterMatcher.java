/*
 * Matches a request exactly when its parameter map contains the key "List", ignoring the request,
 * configurer and parameter matcher arguments.
 */
package com.belrarix.j2ee.framework.dispatcher.matcher;

import com.belrarix.j2ee.framework.dispatcher.configure.model.Configurer;
import com.belrarix.j2ee.framework.dispatcher.configure.model.ParameterMatcher;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class SelfRequestParameterMatcher implements RequestParameterMatcher {

	public boolean matches(HttpServletRequest request, Map<String,String[]> requestMaps, Configurer configurer, ParameterMatcher parameterMatcher)  {
		return requestMaps.containsKey("List");
	}
}
