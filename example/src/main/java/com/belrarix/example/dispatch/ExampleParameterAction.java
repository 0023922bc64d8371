/*
 * Echoes the parameters q, code and mail as one plain-text UTF-8 line, so the effect of the
 * parameter interceptors that run before this action can be seen. Struts fills the three fields
 * through their setters and the response through ServletResponseAware before execute.
 */
package com.belrarix.example.dispatch;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletResponseAware;

import com.opensymphony.xwork2.ActionSupport;

/**
 * writes back the parameters it receives, after the parameter interceptors of struts-ui-dispatch.xml
 */
public class ExampleParameterAction extends ActionSupport implements ServletResponseAware {

	private static final long serialVersionUID = 1L;

	private HttpServletResponse response;
	private String q;
	private String code;
	private String mail;

	@Override
	public String execute() throws Exception {
		response.setContentType("text/plain;charset=UTF-8");
		// A parameter that was not sent prints as [null]; an empty one prints as [].
		response.getWriter().write("q=[" + q + "] code=[" + code + "] mail=[" + mail + "]");
		// Returns null so that no result is rendered after this direct write.
		return null;
	}

	public void setServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	public void setQ(String q) {
		this.q = q;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}
}
