/*
 * Authority filter that forwards each action invocation to a configured
 * MvcRequestAuthorityVerification, passing the current HTTP request and action method taken from
 * ActionContextUtils and the action object from the invocation.
 */
package com.belrarix.j2ee.framework.mvc.security;

import com.opensymphony.xwork2.ActionInvocation;
import com.belrarix.j2ee.framework.mvc.security.algorithm.MvcRequestAuthorityVerification;
import com.belrarix.j2ee.framework.mvc.utils.ActionContextUtils;

public class GeneralMvcSecurityAuthorityFilter implements
		MvcSecurityAuthorityFilter {

	private MvcRequestAuthorityVerification mvcRequestAuthorityVerification;
	
	@Override
	public void accept(ActionInvocation actionInvocation) {
		// The verification result is not examined; accept returns normally unless the call throws.
		// The verification must be set before the first call.
		mvcRequestAuthorityVerification.doRequestAuthorityVerification(ActionContextUtils.getHttpRequest(), actionInvocation.getAction(), ActionContextUtils.getActionMethod());
	}

	public void setMvcRequestAuthorityVerification(
			MvcRequestAuthorityVerification mvcRequestAuthorityVerification) {
		this.mvcRequestAuthorityVerification = mvcRequestAuthorityVerification;
	}

	
}
