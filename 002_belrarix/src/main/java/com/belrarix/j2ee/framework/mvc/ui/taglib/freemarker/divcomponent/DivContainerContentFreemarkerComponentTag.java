/*
 * Marks the Content part of a div container; the parent builds the class, id, name and template
 * from "Content".
 */
package com.belrarix.j2ee.framework.mvc.ui.taglib.freemarker.divcomponent;

/**
 * Content Freemarker区域
 */
public class DivContainerContentFreemarkerComponentTag extends DivContainerInnerFreemarkerComponentTag{
	
	private static final long serialVersionUID = 1L;
	
	@Override
	protected String getInnerType() {
		return "Content";
	}
	
}
