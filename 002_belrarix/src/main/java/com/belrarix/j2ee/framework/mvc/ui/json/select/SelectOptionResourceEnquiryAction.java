/*
 * Json entry point for select options. Its one action method is marked to render as Json, with a
 * MvcMethodGeneralBodyContext body carrying a SelectOptionJsonConfigurer, and it hands all work to
 * the provider factory.
 */
package com.belrarix.j2ee.framework.mvc.ui.json.select;

import com.belrarix.j2ee.framework.mvc.constants.ViewerType;
import com.belrarix.j2ee.framework.mvc.web.MvcWebActionSupport;
import com.belrarix.j2ee.framework.mvc.web.annotation.MvcMethodConfigurer;
import com.belrarix.j2ee.framework.mvc.web.context.MvcMethodGeneralBodyContext;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 取得选项Json的入口
 */
public class SelectOptionResourceEnquiryAction extends MvcWebActionSupport {
	
	private static final long serialVersionUID = 1L;
	
	@Autowired private SelectOptionResourceProviderFactory selectOptionResourceProviderFactory;
	
	@MvcMethodConfigurer(type = ViewerType.Json, value = MvcMethodGeneralBodyContext.class)
	public void doEnquirySelectOptionResource(HttpServletRequest request, MvcMethodGeneralBodyContext<SelectOptionJsonConfigurer> mvcMethodBodyContext) {
		// The method returns void, so any result reaches the Json view only through what the
		// factory does with the body context.
		selectOptionResourceProviderFactory.getSelectOptionResourceForJson(mvcMethodBodyContext, request);
	}
	
}
