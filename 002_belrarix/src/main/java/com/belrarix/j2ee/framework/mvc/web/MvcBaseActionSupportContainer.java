/*
 * Base action that keeps what Struts and Spring hand it: the servlet request and response through
 * the Aware setters, and the Spring ApplicationContext through ApplicationContextAware. Two Struts
 * constants, devMode and the page encoding, are injected as strings. Injection is optional, so the
 * field initializers remain when a constant is not configured. The getters return null until the
 * framework has called the matching setter.
 */
package com.belrarix.j2ee.framework.mvc.web;

import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.inject.Inject;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.mvc.constants.SupportActionConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.StrutsConstants;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Action的基础容器: 请求、响应、Spring容器及Struts常量(开发模式、页面编码)
 */
public abstract class MvcBaseActionSupportContainer extends ActionSupport implements ServletRequestAware, ServletResponseAware,
		ApplicationContextAware {

	private static final long serialVersionUID = 1L;

	protected HttpServletRequest request;

	protected HttpServletResponse response;

	private ApplicationContext applicationContext;

	@Inject(value = StrutsConstants.STRUTS_DEVMODE, required = false)
	private String strutsDevMode = "false";

	@Inject(value = SupportActionConstants.SupportAction_Struts_Page_Encoding_Key, required = false)
	private String browserCharset = "UTF-8";

	@Override
	public void setServletRequest(HttpServletRequest request) {
		this.request = request;
	}

	@Override
	public void setServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	public HttpServletRequest getHttpServletRequest() {
		return request;
	}

	public HttpServletResponse getHttpServletResponse() {
		return response;
	}

	public String getBrowserCharset() {
		return browserCharset;
	}

	public boolean isStrutsDevModeOpen() {
		return StringUtils.equalsIgnoreCase("true", strutsDevMode);
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}

	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}
}
