/*
 * Base for Struts2 JSP tags whose component a subclass builds in doGetBean. Before that call, a
 * tag that also implements InitializingBeanTag gets afterPropertiesSet with the request and the
 * stack. After the end tag, whether it returns or throws, a CleanBeanTag's clear runs, so a reused
 * tag instance does not carry old attribute values.
 */
package com.belrarix.j2ee.framework.mvc.ui.taglib.freemarker;

import com.opensymphony.xwork2.util.ValueStack;
import com.belrarix.j2ee.framework.mvc.ui.taglib.CleanBeanTag;
import com.belrarix.j2ee.framework.mvc.ui.taglib.InitializingBeanTag;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;

import org.apache.struts2.components.Component;
import org.apache.struts2.views.jsp.ComponentTagSupport;

/**
 * 以freemarker模板输出的Struts2标签
 */
public abstract class AbstractFreemarkerComponentTag extends ComponentTagSupport {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getBean(ValueStack stack, HttpServletRequest request, HttpServletResponse response) {
		if (this instanceof InitializingBeanTag) {
			((InitializingBeanTag) this).afterPropertiesSet(request, stack);
		}
		return doGetBean(stack, request, response);
	}

	@Override
	public int doEndTag() throws JspException {
		try {
			return super.doEndTag();
		} finally {
			if (this instanceof CleanBeanTag) {
				((CleanBeanTag) this).clear();
			}
		}
	}

	protected abstract Component doGetBean(ValueStack stack, HttpServletRequest request, HttpServletResponse response);

}
