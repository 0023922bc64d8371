/*
 * Renders the fixed "freemarkerconfigure.ftl" template of the default theme. The request is kept
 * from construction, and when the model map is built the request's context path and the default
 * theme name are added to it before the parent hook runs.
 */
package com.belrarix.j2ee.framework.mvc.ui.taglib.component;

import com.opensymphony.xwork2.util.ValueStack;
import com.belrarix.j2ee.framework.mvc.ui.freemarker.FreemarkerConfigurer;
import com.belrarix.j2ee.framework.mvc.ui.taglib.freemarker.FreemarkerConfigureComponentTag;
import com.belrarix.j2ee.framework.mvc.ui.taglib.freemarker.HtmlFreemarkerComponentTag;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 输出页面上freemarker标签所需的配置(应用的contextPath与主题)
 */
public class FreemarkerConfigureComponent extends GeneralFreemarkerComponent<FreemarkerConfigureComponentTag> {

	private HttpServletRequest request;

	public FreemarkerConfigureComponent(HttpServletRequest request, ValueStack stack, FreemarkerConfigureComponentTag tag) {
		super(FreemarkerConfigurer.getTemplate(HtmlFreemarkerComponentTag.Default_Theme, "freemarkerconfigure.ftl"), tag, stack);
		this.request = request;
	}

	@Override
	protected Map getResovledBeanPopulatedMap(FreemarkerConfigureComponentTag tag, Map beanMap) {
		// Both entries go into the given map first, and then the same map is passed to the parent
		// hook, whose result is returned.
		beanMap.put("contextPath", request.getContextPath());
		beanMap.put("theme", HtmlFreemarkerComponentTag.Default_Theme);
		return super.getResovledBeanPopulatedMap(tag, beanMap);
	}
}
