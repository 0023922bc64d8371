/*
 * Marks the Header part of a div container; the parent derives its attributes from "Header".
 */
package com.belrarix.j2ee.framework.mvc.ui.taglib.freemarker.divcomponent;

/**
 * Header Freemarker区域
 */
public class DivContainerHeaderFreemarkerComponentTag extends DivContainerInnerFreemarkerComponentTag {

	@Override
	protected String getInnerType() {
		return "Header";
	}
	
}
