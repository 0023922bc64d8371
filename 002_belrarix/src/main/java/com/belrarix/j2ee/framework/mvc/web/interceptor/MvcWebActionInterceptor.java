/*
 * Struts2 interceptor that builds a new MvcWebActionController for every invocation, passing it
 * the action invocation and four collaborators, and returns the result of its invoke. The
 * collaborators come in through setters. Two of them have do-nothing defaults, while the security
 * filter and the audit logger stay null if never set. The thread-local upload state is removed in
 * a finally block, so a method name saved by MvcMultiPartRequest cannot carry over to a later
 * request on the same thread.
 */
package com.belrarix.j2ee.framework.mvc.web.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;
import com.belrarix.j2ee.framework.mvc.security.MvcSecurityAuthorityFilter;
import com.belrarix.j2ee.framework.mvc.security.logger.AuditActionLoggerConfigurer;
import com.belrarix.j2ee.framework.mvc.security.logic.MvcSecurityCleanUpInterceptorHandler;
import com.belrarix.j2ee.framework.mvc.web.error.SupportActionExceptionHandler;

import org.apache.commons.fileupload.FileUploadThreadLocal;

/**
 * Struts2拦截器: 每次请求创建并执行 MvcWebActionController.
 * 所需的Bean(按名称)由struts2-spring-plugin注入, 见framework的struts-plugin.xml.
 */
public class MvcWebActionInterceptor extends AbstractInterceptor {

	private static final long serialVersionUID = 1L;

	private MvcSecurityAuthorityFilter mvcSecurityAuthorityFilter;

	private SupportActionExceptionHandler supportActionExceptionHandler = SupportActionExceptionHandler.No_AnyProcess_When_Error_As_Default;

	private AuditActionLoggerConfigurer auditActionLoggerConfigurer;

	private MvcSecurityCleanUpInterceptorHandler mvcSecurityCleanUpInterceptorHandler = MvcSecurityCleanUpInterceptorHandler.Default_Do_Nothing;

	@Override
	public String intercept(ActionInvocation actionInvocation) throws Exception {
		try {
			// Per-request state lives in the new controller and not in the interceptor's fields,
			// which hold only the collaborators.
			return new MvcWebActionController(actionInvocation, mvcSecurityAuthorityFilter, supportActionExceptionHandler, auditActionLoggerConfigurer,
					mvcSecurityCleanUpInterceptorHandler).invoke();
		} finally {
			// Runs whether invoke returns or throws.
			FileUploadThreadLocal.getInstance().remove();
		}
	}

	public void setMvcSecurityAuthorityFilter(MvcSecurityAuthorityFilter mvcSecurityAuthorityFilter) {
		this.mvcSecurityAuthorityFilter = mvcSecurityAuthorityFilter;
	}

	public void setSupportActionExceptionHandler(SupportActionExceptionHandler supportActionExceptionHandler) {
		this.supportActionExceptionHandler = supportActionExceptionHandler;
	}

	public void setAuditActionLoggerConfigurer(AuditActionLoggerConfigurer auditActionLoggerConfigurer) {
		this.auditActionLoggerConfigurer = auditActionLoggerConfigurer;
	}

	public void setMvcSecurityCleanUpInterceptorHandler(MvcSecurityCleanUpInterceptorHandler mvcSecurityCleanUpInterceptorHandler) {
		this.mvcSecurityCleanUpInterceptorHandler = mvcSecurityCleanUpInterceptorHandler;
	}
}
