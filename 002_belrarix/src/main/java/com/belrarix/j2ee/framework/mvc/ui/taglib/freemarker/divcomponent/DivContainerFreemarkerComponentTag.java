/*
 * The outer div-based container tag. Once its properties are set, it fixes its template, prefixes
 * or defaults its CSS class, and stores template, theme, class, id and name as request attributes
 * under "DivContainer." keys. The inner Header, Content and Footer tags read those attributes
 * back.
 */
package com.belrarix.j2ee.framework.mvc.ui.taglib.freemarker.divcomponent;

import com.opensymphony.xwork2.util.ValueStack;
import com.belrarix.j2ee.framework.core.utils.FileUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.mvc.ui.taglib.InitializingBeanTag;
import com.belrarix.j2ee.framework.mvc.ui.taglib.freemarker.HtmlFreemarkerComponentTag;

import javax.servlet.http.HttpServletRequest;

/**
 * 以Div作为布局的容器
 */
public class DivContainerFreemarkerComponentTag extends HtmlFreemarkerComponentTag implements InitializingBeanTag{
	
	private static final long serialVersionUID = 1L;

	public DivContainerFreemarkerComponentTag() {
		// The theme is built from the inherited theme and "divcomponent" in the constructor, so
		// every subclass starts with it.
		setTheme(FileUtils.getFullFilePathName(getTheme(), "divcomponent"));
	}
	
	@Override
	public void afterPropertiesSet(HttpServletRequest request,
			ValueStack stack) {
		setTemplate("divcontainerpopbasic.ftl");
		
		// Example: with no CSS class the tag gets DivContainer_PopBasic, and a class of Blue
		// becomes DivContainer_Blue.
		if (TypeChecker.isEmpty(getCssClass())) {
			setCssClass("DivContainer_PopBasic");
		} else {
			setCssClass(new StringBuilder().append("DivContainer_").append(getCssClass()).toString());
		}
		
		// Inner tags read these keys back, so this method must run before theirs.
		request.setAttribute("DivContainer.Template", getTemplate());
		request.setAttribute("DivContainer.Theme", getTheme());
		request.setAttribute("DivContainer.cssClass", getCssClass());
		request.setAttribute("DivContainer.Id", StringUtils.trimToEmpty(getId()));
		request.setAttribute("DivContainer.Name", StringUtils.trimToEmpty(getName()));
	}
}
