/*
 * Runs the authority checks for one MVC request in a fixed order: application version, security
 * authority, optional batch-job user injection, session inspection, and last the function-point
 * check. Each collaborator can be replaced through its setter. Every one except the batch-job
 * injector starts with a default, so only that injector may be null. The only exception thrown
 * directly here is NoPermissionAccessibleApplicationException, raised when the function-point
 * check refuses the request.
 */
package com.belrarix.j2ee.framework.mvc.security.algorithm;

import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.mvc.exception.NoPermissionAccessibleApplicationException;
import com.belrarix.j2ee.framework.mvc.security.domain.WebUser;
import com.belrarix.j2ee.framework.mvc.security.logic.MvcSecurityAuthority;
import com.belrarix.j2ee.framework.mvc.security.utils.MvcSecurityActionContextUtils;
import com.belrarix.j2ee.framework.mvc.security.version.MvcApplicationVersionVerfication;

import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;

/**
 * 一般权限验证: 应用版本、请求认证(SN)、批量任务用户注入、Session检查及功能点权限
 */
public class GeneralMvcRequestAuthorityVerification implements MvcRequestAuthorityVerification {

	private MvcApplicationVersionVerfication mvcApplicationVersionVerfication = MvcApplicationVersionVerfication.Default_No_ApplicationVersion_Verfication;

	private MvcSecurityAuthority mvcSecurityAuthority = MvcSecurityAuthority.Default_No_Security_Authority_Limiation;

	private BatchJobWebUserInjectionBeforeLogin batchJobWebUserInjectionBeforeLogin;

	private MvcRequestSessionInspection mvcRequestSessionInspection = MvcRequestSessionInspection.Default_Request_Session_Inspect;

	private MvcRequestFunctionPointAcceptable mvcRequestFunctionPointAcceptable = new MvcRequestFunctionPointUnlimitationAcceptable();

	@Override
	public void doRequestAuthorityVerification(HttpServletRequest httpRequest, Object actionObject, Method actionMethod) {

		mvcApplicationVersionVerfication.checkApplicationVersion(httpRequest);

		mvcSecurityAuthority.doSecurityAuthorityVerifty(actionObject, actionMethod);

		// The batch-job user is stored on the current thread before session inspection. Later
		// steps that call MvcSecurityActionContextUtils.getWebUser therefore see it ahead of any
		// session user. It stays bound until removeBatchJobWebUser is called.
		if (!TypeChecker.isNull(batchJobWebUserInjectionBeforeLogin)) {
			WebUser batchJobWebUser = batchJobWebUserInjectionBeforeLogin.getBatchJobWebUser(actionObject, actionMethod);
			if (!TypeChecker.isNull(batchJobWebUser)) {
				MvcSecurityActionContextUtils.setBatchJobWebUser(batchJobWebUser);
			}
		}

		// When session inspection does not apply to this request, the method returns here and the
		// function-point check is skipped as well.
		if (!mvcRequestSessionInspection.isRequestSessionInspectable(httpRequest, actionObject, actionMethod)) {
			return;
		}

		mvcRequestSessionInspection.inspect();

		// Reached only after inspect() returns normally, so the function-point check runs on an
		// inspected session.
		if (!mvcRequestFunctionPointAcceptable.accept(httpRequest, actionObject, actionMethod)) {
			throw new NoPermissionAccessibleApplicationException();
		}
	}

	public void setMvcApplicationVersionVerfication(MvcApplicationVersionVerfication mvcApplicationVersionVerfication) {
		this.mvcApplicationVersionVerfication = mvcApplicationVersionVerfication;
	}

	public void setMvcSecurityAuthority(MvcSecurityAuthority mvcSecurityAuthority) {
		this.mvcSecurityAuthority = mvcSecurityAuthority;
	}

	public void setBatchJobWebUserInjectionBeforeLogin(BatchJobWebUserInjectionBeforeLogin batchJobWebUserInjectionBeforeLogin) {
		this.batchJobWebUserInjectionBeforeLogin = batchJobWebUserInjectionBeforeLogin;
	}

	public void setMvcRequestSessionInspection(MvcRequestSessionInspection mvcRequestSessionInspection) {
		this.mvcRequestSessionInspection = mvcRequestSessionInspection;
	}

	public void setMvcRequestFunctionPointAcceptable(MvcRequestFunctionPointAcceptable mvcRequestFunctionPointAcceptable) {
		this.mvcRequestFunctionPointAcceptable = mvcRequestFunctionPointAcceptable;
	}
}
