/*
 * Contract for tags that finish their setup after their properties are set, given the request and
 * the value stack.
 */
package com.belrarix.j2ee.framework.mvc.ui.taglib;

import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;

public interface InitializingBeanTag {
	
	public void afterPropertiesSet(HttpServletRequest request, ValueStack stack);
	
}
