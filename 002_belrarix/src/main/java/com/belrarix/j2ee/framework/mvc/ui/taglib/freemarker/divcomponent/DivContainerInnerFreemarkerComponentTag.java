/*
 * Base for the Header, Content and Footer parts of a div container. Once properties are set, it
 * derives its CSS class, id, name and, when none was given, its template from the "DivContainer."
 * request attributes left by the outer container. Each derived value is tagged with the inner type
 * that the subclass returns.
 */
package com.belrarix.j2ee.framework.mvc.ui.taglib.freemarker.divcomponent;

import com.opensymphony.xwork2.util.ValueStack;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;

import javax.servlet.http.HttpServletRequest;

/**
 * Freemarker区域继承自DivContainer
 */
public abstract class DivContainerInnerFreemarkerComponentTag extends DivContainerFreemarkerComponentTag {

	private static final long serialVersionUID = 1L;

	/**
	 * This replaces the parent's version without calling it, so an inner tag never overwrites the
	 * shared request attributes.
	 */
	@Override
	public void afterPropertiesSet(HttpServletRequest request, ValueStack stack) {
		// Example: with an outer class of DivContainer_PopBasic, a Header tag whose own class is x
		// gets "DivContainer_PopBasic_Header x".
		setCssClass(new StringBuilder().append(getFieldAttribute(request, "cssClass"))
				.append("_").append(getInnerType()).append(" ").append(getCssClass()).toString());
		// A tag's own id or name wins over the outer one; either way the inner type is appended.
		setId(getFieldAttributeWithInnerType(getId(), request, "Id"));
		setName(getFieldAttributeWithInnerType(getName(), request, "Name"));
		
		// Example: an outer template of divcontainerpopbasic.ftl, on a Footer tag, yields
		// divcontainerpopbasic_footer.ftl.
		if (TypeChecker.isEmpty(getTemplate())) {
			String template = getFieldAttribute(request, "Template");
			setTemplate(new StringBuilder().append(StringUtils.substringBeforeLast(template, ".")).append("_").append(getInnerType().toLowerCase())
					.append(".").append(StringUtils.substringAfterLast(template, ".")).toString());
		}
	}
	
	/**
	 * 取得(内部Type)属性
	 */
	protected final String getFieldAttributeWithInnerType(String childValue, HttpServletRequest request,
			String attributeName) {
		String fieldValue = getFieldAttribute(childValue, request, attributeName);
		// If neither the tag nor the outer container has a value, the result stays empty rather
		// than becoming something like "_Header".
		return TypeChecker.isEmpty(fieldValue) ? "" : new StringBuilder().append(fieldValue).append("_").append(getInnerType()).toString();
	}
	
	/**
	 * 取得属性
	 */
	protected final String getFieldAttribute(String childValue, HttpServletRequest request, String attributeName) {
		if (!TypeChecker.isEmpty(childValue)) {
			return childValue;
		} else {
			return getFieldAttribute(request, attributeName);
		}
	}
	
	/**
	 * 取得属性从Request
	 */
	protected final String getFieldAttribute(HttpServletRequest request, String attributeName) {
		// A missing attribute comes back as an empty string after trimToEmpty.
		return StringUtils.trimToEmpty((String) request.getAttribute(new StringBuilder().append("DivContainer.").append(attributeName).toString()));
	}
	
	protected abstract String getInnerType();
	
}
