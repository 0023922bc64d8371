/*
 * Supplies, per request, the item list, title and remark for a composite web view component.
 */
package com.belrarix.j2ee.framework.mvc.ui.complexview.datasource;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public interface ComplexWebViewComponentDataSource {

	List<? extends WebViewComponentItem> getDataSource(HttpServletRequest request);

	String getWebViewTitle(HttpServletRequest request);

	String getWebViewRemark(HttpServletRequest request);

}
