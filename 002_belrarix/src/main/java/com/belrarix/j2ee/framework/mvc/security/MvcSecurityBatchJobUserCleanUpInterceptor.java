/*
 * Spring component whose end hook clears the batch-job WebUser from the security action context.
 */
package com.belrarix.j2ee.framework.mvc.security;

import com.opensymphony.xwork2.ActionInvocation;
import com.belrarix.j2ee.framework.mvc.security.utils.MvcSecurityActionContextUtils;

import org.springframework.stereotype.Component;

@Component
public class MvcSecurityBatchJobUserCleanUpInterceptor implements MvcSecurityCleanUpInterceptor {

	@Override
	public void start(ActionInvocation actionInvocation, String actionMethodName) {
		
	}

	@Override
	public void end(ActionInvocation actionInvocation, String actionMethodName) {
		// Runs after the action, so a batch-job user injected for one call does not remain for
		// later ones.
		MvcSecurityActionContextUtils.removeBatchJobWebUser();
		System.out.println("Remove Batch Job......................................................");
	}

}
