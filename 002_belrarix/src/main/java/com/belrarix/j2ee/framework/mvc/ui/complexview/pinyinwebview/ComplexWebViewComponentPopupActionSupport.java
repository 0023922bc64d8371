/*
 * Puts a popup list's title and remark into the action context under "WebViewTitle" and
 * "WebViewRemark". Both come from the data source named by the request parameter. The data source
 * is looked up by bean name through the factory, so an unknown name fails before anything is
 * stored. The raw ActionContext accepts any value type, which is why the unchecked warning is
 * suppressed.
 */
package com.belrarix.j2ee.framework.mvc.ui.complexview.pinyinwebview;

import com.belrarix.j2ee.framework.core.utils.ActionContext;
import com.belrarix.j2ee.framework.mvc.ui.complexview.datasource.ComplexWebViewComponentDataSource;
import com.belrarix.j2ee.framework.mvc.ui.complexview.datasource.ComplexWebViewComponentDataSourceFactory;
import com.belrarix.j2ee.framework.mvc.ui.complexview.pinyinwebview.criteria.ComplexWebViewAsPinYinArrangementParameter;

import javax.servlet.http.HttpServletRequest;

/**
 * 存放弹出列表的标题与说明(WebViewTitle, WebViewRemark)
 */
public class ComplexWebViewComponentPopupActionSupport {

	@SuppressWarnings("unchecked")
	public void storeComplexWebViewProperties(ComplexWebViewComponentDataSourceFactory factory, ComplexWebViewAsPinYinArrangementParameter parameter,
			ActionContext actionContext, HttpServletRequest request) {
		ComplexWebViewComponentDataSource dataSource = factory.getDataSource(parameter.getDataSourceName());
		actionContext.setObjectToContextMap("WebViewTitle", dataSource.getWebViewTitle(request));
		actionContext.setObjectToContextMap("WebViewRemark", dataSource.getWebViewRemark(request));
	}
}
