/*
 * Decides whether a request needs a login-session check and performs that check.
 * isRequestSessionInspectable exempts a request when the action's class-qualified method name is
 * listed in beforeLoginActionMethods, or when its request URI matches one of the patterns in
 * beforeLoginNamespaceUrls; the method list is checked first. inspect then throws
 * SessionTimeoutApplicationException when no user is logged in, so callers are expected to ask
 * isRequestSessionInspectable first and call inspect only on true. Both lists are injected through
 * setters.
 */
package com.belrarix.j2ee.framework.mvc.security.algorithm;

import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.mvc.exception.SessionTimeoutApplicationException;
import com.belrarix.j2ee.framework.mvc.security.utils.MvcSecurityActionContextUtils;

import java.lang.reflect.Method;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 一般Session检查者
 */
public class MvcRequestSessionGeneralInspection implements MvcRequestSessionInspection{
	
	private List<String> beforeLoginActionMethods;

	private List<String> beforeLoginNamespaceUrls;
	
	private Log logger = LogFactory.getLog(getClass());
	
	@Override
	public boolean isRequestSessionInspectable(HttpServletRequest httpRequest,
			Object actionObject, Method actionMethod) {
		
		// -----判断动作方法是否免于Session检查-----
		if(this.isSessionUnInspectForMethod(actionObject, actionMethod)){
			return false;
		}
		// -----判断请求URL是否免于Session检查-----
		if(this.isSessionUnInspectForUrl(String.valueOf(httpRequest.getRequestURI()))){
			return false;
		}
		return true;
	}

	@Override
	public void inspect() {
		
		if(!MvcSecurityActionContextUtils.isLoginState()){
			// -----用户Session超时异常-----
			throw new SessionTimeoutApplicationException();
		}
	}

	private boolean isSessionUnInspectForMethod(Object actionObject,Method actionMethod) {
		logger.info(new StringBuilder("Session Inspected Action.Name: ").append(actionObject.getClass().getName()).append(".").append(actionMethod.getName()).toString());
		logger.info(new StringBuilder("Session Inspected Before Action Methods: ").append(beforeLoginActionMethods).toString());
		// With no configured methods, no request is exempted by method.
		if(TypeChecker.isEmpty(beforeLoginActionMethods)){
			return false;
		}
		// Exact string match: for class com.x.LoginAction and method login the key is
		// "com.x.LoginAction.login", so listing only the class or method name does not exempt it.
		return beforeLoginActionMethods.contains(new StringBuilder(actionObject.getClass().getName()).append(".").append(actionMethod.getName()).toString());
	}
	
	private boolean isSessionUnInspectForUrl(String url) {
		if(TypeChecker.isEmpty(beforeLoginNamespaceUrls)){
			return false;
		}
		logger.info(new StringBuilder("Session Uninspected Url: ").append(url).toString());
		logger.info(new StringBuilder("Session Uninspected Before Login namespace Urls: ").append(beforeLoginNamespaceUrls).toString());
		// -----检查URL是否是登录Session不检查的URL空间-----
		for (String namespace : beforeLoginNamespaceUrls) {
			// -----判断url对应的namespace是否匹配-----
			if(StringUtils.match(url, namespace)){
				logger.info(new StringBuilder("Session Uninspected Url Namespace: ").append(namespace).toString());
				return true;
			}
		}
		return false;
	}
	
	public void setBeforeLoginActionMethods(List<String> beforeLoginActionMethods) {
		this.beforeLoginActionMethods = beforeLoginActionMethods;
	}

	public void setBeforeLoginNamespaceUrls(List<String> beforeLoginNamespaceUrls) {
		this.beforeLoginNamespaceUrls = beforeLoginNamespaceUrls;
	}

	/**
	 * Prints the result of one sample pattern match to standard output.
	 */
	public static void main(String[] args) {
		System.out.println(StringUtils.match("/login_protable/", "*/protable/*"));
	}
}
