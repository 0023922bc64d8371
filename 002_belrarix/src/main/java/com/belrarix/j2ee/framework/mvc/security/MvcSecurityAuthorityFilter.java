/*
 * Hook run on each action invocation to enforce authority rules.
 */
package com.belrarix.j2ee.framework.mvc.security;

import com.opensymphony.xwork2.ActionInvocation;

public interface MvcSecurityAuthorityFilter {

	/**
	 * Does nothing, so every invocation passes unchecked.
	 */
	public static MvcSecurityAuthorityFilter No_Limitation_Authority = new MvcSecurityAuthorityFilter() {
		@Override
		public void accept(ActionInvocation actionInvocation) {
		}
	};
	
	public void accept(ActionInvocation actionInvocation);
}
