/*
 * Per-request layout values for a composite view: container width, height and alignment, and item
 * width, each returned as a string.
 */
package com.belrarix.j2ee.framework.mvc.ui.complexview.datasource;

import javax.servlet.http.HttpServletRequest;

public interface ComplexWebViewComponentLayoutProperties {

	public abstract String getContainerWidth(HttpServletRequest request);

	public abstract String getContainerHeight(HttpServletRequest request);

	public abstract String getItemWidth(HttpServletRequest request);

	public abstract String getContainerAlign(HttpServletRequest request);

}
