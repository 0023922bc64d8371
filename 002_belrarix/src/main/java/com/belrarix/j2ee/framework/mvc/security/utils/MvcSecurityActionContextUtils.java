/*
 * Finds the current web user. A batch-job user set on this thread wins; otherwise the user comes
 * from the WebUserTokenSession stored in the HTTP session under its class name. The reads return
 * null when there is no xwork context, no request or no existing session, so they also work in
 * threads without a request.
 */
package com.belrarix.j2ee.framework.mvc.security.utils;

import com.opensymphony.xwork2.ActionContext;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.mvc.security.domain.WebUser;
import com.belrarix.j2ee.framework.mvc.security.domain.WebUserTokenSession;
import com.belrarix.j2ee.framework.mvc.utils.ActionContextUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 当前登录用户: 批量任务用户(线程中, 没有请求时也可用)优先, 否则为Session中的用户Token
 */
public class MvcSecurityActionContextUtils {

	private static final String WebUser_Token_Session_Key = WebUserTokenSession.class.getName();

	private static final ThreadLocal<WebUser> Batch_Job_Web_User = new ThreadLocal<WebUser>();

	public static WebUser getWebUser() {
		if (!TypeChecker.isNull(Batch_Job_Web_User.get())) {
			return Batch_Job_Web_User.get();
		}
		WebUserTokenSession webUserTokenSession = getWebUserTokenSession();
		return TypeChecker.isNull(webUserTokenSession) ? null : webUserTokenSession.getWebUser();
	}

	public static WebUserTokenSession getWebUserTokenSession() {
		HttpSession session = getHttpSession();
		return TypeChecker.isNull(session) ? null : (WebUserTokenSession) session.getAttribute(WebUser_Token_Session_Key);
	}

	/**
	 * 登录后保存用户Token到Session中
	 */
	public static void setWebUserTokenSession(WebUserTokenSession webUserTokenSession) {
		// Goes through ActionContextUtils.getHttpSession directly, without the null checks that
		// the reads use.
		ActionContextUtils.getHttpSession().setAttribute(WebUser_Token_Session_Key, webUserTokenSession);
	}

	public static boolean isLoginState() {
		return !TypeChecker.isNull(getWebUser());
	}

	public static void setBatchJobWebUser(WebUser webUser) {
		// The user stays bound to this thread until removeBatchJobWebUser is called.
		Batch_Job_Web_User.set(webUser);
	}

	public static void removeBatchJobWebUser() {
		Batch_Job_Web_User.remove();
	}

	private static HttpSession getHttpSession() {
		if (TypeChecker.isNull(ActionContext.getContext())) {
			return null;
		}
		HttpServletRequest request = ActionContextUtils.getHttpRequest();
		// getSession(false) never creates a session, so a request without one reads as logged out.
		return TypeChecker.isNull(request) ? null : request.getSession(false);
	}
}
