/*
 * Per-request version check hook, with a constant naming a parameter and a default that checks
 * nothing.
 */
package com.belrarix.j2ee.framework.mvc.security.version;

import javax.servlet.http.HttpServletRequest;

public interface MvcApplicationVersionVerfication {

	void checkApplicationVersion(HttpServletRequest request);

	String WebServiceApplicationVersionVerfication_Stack_Parameter = "WebServiceApplicationVersionVerfication";

	/**
	 * Returns without inspecting the request, so every request passes.
	 */
	MvcApplicationVersionVerfication Default_No_ApplicationVersion_Verfication = new MvcApplicationVersionVerfication() {

		@Override
		public void checkApplicationVersion(HttpServletRequest request) {

		}

	};
}
