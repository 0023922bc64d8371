package com.belrarix.j2ee.framework.dispatcher.demo;

import com.belrarix.j2ee.framework.dispatcher.resolve.AbstractRequestParameterResovler;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * [DemoRequestParameterResovler]
 *
 */
public class DemoRequestParameterResovler extends AbstractRequestParameterResovler{

	/**
	 * @param dispatchSystemName
	 * @param request
	 * @param requestParametersUnlocked
	 */
	@Override
	protected void doResolveParameters(String dispatchSystemName, HttpServletRequest request, final Map<String, String[]> requestParametersUnlocked){
	}

}
