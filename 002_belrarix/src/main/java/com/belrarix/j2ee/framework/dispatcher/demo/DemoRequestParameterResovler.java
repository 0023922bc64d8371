/*
 * Request parameter resolver whose hook leaves the unlocked parameter map untouched, so parameters
 * pass through without change.
 */
package com.belrarix.j2ee.framework.dispatcher.demo;

import com.belrarix.j2ee.framework.dispatcher.resolve.AbstractRequestParameterResovler;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class DemoRequestParameterResovler extends AbstractRequestParameterResovler {
	/**
	 * Leaves the request parameters unchanged.
	 */
	@Override
	protected void doResolveParameters(HttpServletRequest request, Map<String, String[]> requestParametersUnlocked) {
	}
}
