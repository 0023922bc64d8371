package com.belrarix.example.web;

import javax.servlet.http.HttpServletRequest;

import com.belrarix.j2ee.framework.mvc.constants.OperationResultConstants;
import com.belrarix.j2ee.framework.mvc.security.domain.WebUserTokenSession;
import com.belrarix.j2ee.framework.mvc.security.utils.MvcSecurityActionContextUtils;
import com.belrarix.j2ee.framework.mvc.web.annotation.MethodParameter;
import com.belrarix.j2ee.framework.mvc.web.annotation.MvcMethodConfigurer;
import com.belrarix.j2ee.framework.mvc.web.annotation.MvcMethodUrlMatcherValidator;
import com.belrarix.j2ee.framework.mvc.web.context.MvcMethodGeneralBodyContext;
import com.belrarix.j2ee.framework.mvc.webservice.MvcWebServiceActionSupport;

/**
 * The example's protected action (package /websecure): login is the one method allowed before login.
 */
public class ExampleAccountAction extends MvcWebServiceActionSupport {

	private static final long serialVersionUID = 1L;

	/** stores the user's token in the session; the body is the session id */
	@MvcMethodConfigurer(MvcMethodGeneralBodyContext.class)
	public void doLogin(MvcMethodGeneralBodyContext<String> context, @MethodParameter("name") String name, HttpServletRequest request) {
		MvcSecurityActionContextUtils.setWebUserTokenSession(new ExampleWebUser(name, request.getSession().getId()));
		context.prepare(OperationResultConstants.SUCCESS_LOGIN, request.getSession().getId());
	}

	/** after login only; the token is handed on by the web-service action base */
	@MvcMethodConfigurer(MvcMethodGeneralBodyContext.class)
	public void doProfile(MvcMethodGeneralBodyContext<String> context, WebUserTokenSession webUserTokenSession) {
		context.prepare(webUserTokenSession.getWebUser().getAccountName());
	}

	/** only under an admin path */
	@MvcMethodUrlMatcherValidator("*/admin/*")
	@MvcMethodConfigurer(MvcMethodGeneralBodyContext.class)
	public void doAdmin(MvcMethodGeneralBodyContext<String> context) {
		context.prepare("admin");
	}
}
