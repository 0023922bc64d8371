/*
 * Marks the Footer part of a div container; the parent derives its attributes from "Footer".
 */
package com.belrarix.j2ee.framework.mvc.ui.taglib.freemarker.divcomponent;

/**
 * Footer Freemarker区域
 */
public class DivContainerFooterFreemarkerComponentTag extends DivContainerInnerFreemarkerComponentTag {

	@Override
	protected String getInnerType() {
		return "Footer";
	}
	
}
